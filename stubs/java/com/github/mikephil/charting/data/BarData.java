// Stand-in for MPAndroidChart's BarData.
package com.github.mikephil.charting.data;

public class BarData extends ChartData<BarDataSet> {
    private float barWidth = 0.85f;

    public float getBarWidth() { return barWidth; }
    public void setBarWidth(float v) { barWidth = v; }
}
