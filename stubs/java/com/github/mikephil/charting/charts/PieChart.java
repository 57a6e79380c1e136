// Stand-in for MPAndroidChart's PieChart.
package com.github.mikephil.charting.charts;

import android.content.Context;

import com.github.mikephil.charting.data.PieData;

public class PieChart extends Chart<PieData> {
    private CharSequence centerText = "";
    private boolean drawCenterText = true, drawSliceText = true;

    public PieChart(Context context) { super(context); }

    public CharSequence getCenterText() { return centerText; }
    /**
     * Null is kept as null here; MPAndroidChart stores an empty string instead.
     */
    public void setCenterText(CharSequence v) { centerText = v; }
    public boolean isDrawCenterTextEnabled() { return drawCenterText; }
    public void setDrawCenterText(boolean v) { drawCenterText = v; }
    public boolean isDrawSliceTextEnabled() { return drawSliceText; }
    public void setDrawSliceText(boolean v) { drawSliceText = v; }
}
