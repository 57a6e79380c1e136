// Stand-in for MPAndroidChart's DefaultValueFormatter.
package com.github.mikephil.charting.formatter;

import java.util.Locale;

public class DefaultValueFormatter implements IValueFormatter {
    private final int digits;

    public DefaultValueFormatter(int digits) { this.digits = digits; }

    /**
     * Has no thousands grouping, while MPAndroidChart's pattern has it.
     */
    @Override
    public String getFormattedValue(float value) { return String.format(Locale.US, "%." + digits + "f", value); }
}
