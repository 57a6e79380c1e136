// Stand-in for MPAndroidChart's PercentFormatter.
package com.github.mikephil.charting.formatter;

import java.util.Locale;

public class PercentFormatter implements IValueFormatter {
    /**
     * Has no thousands grouping, unlike MPAndroidChart.
     */
    @Override
    public String getFormattedValue(float value) { return String.format(Locale.US, "%.1f %%", value); }
}
