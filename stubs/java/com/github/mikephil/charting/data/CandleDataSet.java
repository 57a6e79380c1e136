// Stand-in for MPAndroidChart's CandleDataSet.
package com.github.mikephil.charting.data;

import android.graphics.Paint;

import java.util.List;

public class CandleDataSet extends DataSet<CandleEntry> {
    private boolean showCandleBar, drawIcons = true;
    private int shadowColor, increasingColor, decreasingColor, neutralColor;
    private Paint.Style increasingPaintStyle = Paint.Style.STROKE, decreasingPaintStyle = Paint.Style.FILL;

    public CandleDataSet(List<CandleEntry> entries, String label) { super(entries, label); }

    public boolean getShowCandleBar() { return showCandleBar; }
    public void setShowCandleBar(boolean v) { showCandleBar = v; }
    public boolean isDrawIconsEnabled() { return drawIcons; }
    public void setDrawIcons(boolean v) { drawIcons = v; }
    public int getShadowColor() { return shadowColor; }
    public void setShadowColor(int v) { shadowColor = v; }
    public int getIncreasingColor() { return increasingColor; }
    public void setIncreasingColor(int v) { increasingColor = v; }
    public int getDecreasingColor() { return decreasingColor; }
    public void setDecreasingColor(int v) { decreasingColor = v; }
    public int getNeutralColor() { return neutralColor; }
    public void setNeutralColor(int v) { neutralColor = v; }
    public Paint.Style getIncreasingPaintStyle() { return increasingPaintStyle; }
    public void setIncreasingPaintStyle(Paint.Style v) { increasingPaintStyle = v; }
    public Paint.Style getDecreasingPaintStyle() { return decreasingPaintStyle; }
    public void setDecreasingPaintStyle(Paint.Style v) { decreasingPaintStyle = v; }
}
