// Stand-in for MPAndroidChart's CandleDataSet.
package com.github.mikephil.charting.data;

import android.graphics.Paint;

import java.util.List;

public class CandleDataSet extends DataSet<CandleEntry> {
    /**
     * showCandleBar starts false here, while MPAndroidChart starts it true.
     */
    private boolean showCandleBar, drawIcons = true;
    private int shadowColor, increasingColor, decreasingColor, neutralColor;
    private Paint.Style increasingPaintStyle = Paint.Style.STROKE, decreasingPaintStyle = Paint.Style.FILL;

    public CandleDataSet(List<CandleEntry> entries, String label) { super(entries, label); }

    public void setShowCandleBar(boolean v) { showCandleBar = v; }
    public void setDrawIcons(boolean v) { drawIcons = v; }
    public void setShadowColor(int v) { shadowColor = v; }
    public void setIncreasingColor(int v) { increasingColor = v; }
    public int getDecreasingColor() { return decreasingColor; }
    public void setDecreasingColor(int v) { decreasingColor = v; }
    public void setNeutralColor(int v) { neutralColor = v; }
    public void setIncreasingPaintStyle(Paint.Style v) { increasingPaintStyle = v; }
    public void setDecreasingPaintStyle(Paint.Style v) { decreasingPaintStyle = v; }
}
