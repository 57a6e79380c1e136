// Stand-in for MPAndroidChart's LineDataSet.
package com.github.mikephil.charting.data;

import java.util.List;

public class LineDataSet extends DataSet<Entry> {
    public enum Mode { LINEAR, CUBIC_BEZIER }

    private Mode mode = Mode.LINEAR;
    /**
     * 1 and 4 here, while MPAndroidChart starts at 2.5 and 8.
     */
    private float lineWidth = 1f, circleRadius = 4f;
    private int circleColor, fillColor;
    private boolean drawCircleHole = true, drawFilled;

    public LineDataSet(List<Entry> entries, String label) { super(entries, label); }

    public Mode getMode() { return mode; }
    public void setMode(Mode v) { mode = v; }
    public void setLineWidth(float v) { lineWidth = v; }
    public void setCircleRadius(float v) { circleRadius = v; }
    public void setCircleColor(int v) { circleColor = v; }
    public int getFillColor() { return fillColor; }
    public void setFillColor(int v) { fillColor = v; }
    public void setDrawCircleHole(boolean v) { drawCircleHole = v; }
    public boolean isDrawFilledEnabled() { return drawFilled; }
    public void setDrawFilled(boolean v) { drawFilled = v; }
}
