// Stand-in for MPAndroidChart's Legend.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
    public enum LegendPosition {
        RIGHT_OF_CHART, RIGHT_OF_CHART_CENTER, RIGHT_OF_CHART_INSIDE,
        LEFT_OF_CHART, LEFT_OF_CHART_CENTER, LEFT_OF_CHART_INSIDE,
        BELOW_CHART_LEFT, BELOW_CHART_RIGHT, BELOW_CHART_CENTER,
        ABOVE_CHART_LEFT, ABOVE_CHART_RIGHT, ABOVE_CHART_CENTER, PIECHART_CENTER
    }

    private LegendPosition position = LegendPosition.BELOW_CHART_LEFT;
    private boolean wordWrap;
    private float formSize = 8f, xEntrySpace = 6f, yEntrySpace;

    public LegendPosition getPosition() { return position; }
    public void setPosition(LegendPosition v) { position = v; }
    public void setWordWrapEnabled(boolean v) { wordWrap = v; }
    public float getFormSize() { return formSize; }
    public void setFormSize(float v) { formSize = v; }
    public void setXEntrySpace(float v) { xEntrySpace = v; }
    public void setYEntrySpace(float v) { yEntrySpace = v; }
}
