// Stand-in for MPAndroidChart's AxisBase.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public abstract class AxisBase extends ComponentBase {
    private IAxisValueFormatter valueFormatter;
    private float axisMinimum = Float.NaN, axisMaximum = Float.NaN, gridLineWidth = 1f, axisLineWidth = 1f;
    /**
     * The grey used here is 0xFF808080, while MPAndroidChart uses Color.GRAY (0xFF888888).
     */
    private int labelCount = 6, gridColor = 0xFF808080, axisLineColor = 0xFF808080;
    private boolean granularityEnabled, centerAxisLabels, drawAxisLine = true, drawGridLines = true, drawLabels = true;

    /**
     * Null until set, while MPAndroidChart hands back a default formatter.
     */
    public IAxisValueFormatter getValueFormatter() { return valueFormatter; }
    public void setValueFormatter(IAxisValueFormatter v) { valueFormatter = v; }
    public void setAxisMinimum(float v) { axisMinimum = v; }
    /** NaN until set. */
    public float getAxisMaximum() { return axisMaximum; }
    public void setAxisMaximum(float v) { axisMaximum = v; }
    public void setGridLineWidth(float v) { gridLineWidth = v; }
    public void setAxisLineWidth(float v) { axisLineWidth = v; }
    public void setLabelCount(int v) { labelCount = v; }
    public void setGridColor(int v) { gridColor = v; }
    public void setAxisLineColor(int v) { axisLineColor = v; }
    public void setGranularityEnabled(boolean v) { granularityEnabled = v; }
    public boolean isCenterAxisLabelsEnabled() { return centerAxisLabels; }
    public void setCenterAxisLabels(boolean v) { centerAxisLabels = v; }
    public void setDrawAxisLine(boolean v) { drawAxisLine = v; }
    public void setDrawGridLines(boolean v) { drawGridLines = v; }
    public void setDrawLabels(boolean v) { drawLabels = v; }
}
