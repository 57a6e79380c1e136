// Stand-in for MPAndroidChart's RadarDataSet.
package com.github.mikephil.charting.data;

import java.util.List;

public class RadarDataSet extends DataSet<RadarEntry> {
    /**
     * MPAndroidChart starts the line width at 2.5.
     */
    private float lineWidth = 1f;
    private int fillColor;
    private boolean drawFilled;

    public RadarDataSet(List<RadarEntry> entries, String label) { super(entries, label); }

    @Override
    public RadarEntry getEntryForX(float x) { return getEntryAt(x); }

    public void setLineWidth(float v) { lineWidth = v; }
    public int getFillColor() { return fillColor; }
    public void setFillColor(int v) { fillColor = v; }
    public boolean isDrawFilledEnabled() { return drawFilled; }
    public void setDrawFilled(boolean v) { drawFilled = v; }
}
