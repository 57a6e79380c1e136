// Stand-in for MPAndroidChart's PieDataSet.
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet extends DataSet<PieEntry> {
    public enum ValuePosition { OUTSIDE_SLICE }

    /**
     * MPAndroidChart defaults to INSIDE_SLICE, which this enum lacks.
     */
    private ValuePosition yValuePosition;

    public PieDataSet(List<PieEntry> entries, String label) { super(entries, label); }

    @Override
    public PieEntry getEntryForX(float x) { return getEntryAt(x); }

    /** Null until set. */
    public ValuePosition getYValuePosition() { return yValuePosition; }
    public void setYValuePosition(ValuePosition v) { yValuePosition = v; }
}
