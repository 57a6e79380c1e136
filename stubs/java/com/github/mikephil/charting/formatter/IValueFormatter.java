// Stand-in for MPAndroidChart's IValueFormatter.
package com.github.mikephil.charting.formatter;

public interface IValueFormatter {
    String getFormattedValue(float value);
}
