// Stand-in for MPAndroidChart's ScatterDataSet.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.charts.ScatterChart.ScatterShape;

import java.util.List;

public class ScatterDataSet extends DataSet<Entry> {
    private ScatterShape scatterShape = ScatterShape.SQUARE;
    private float scatterShapeSize = 15f;

    public ScatterDataSet(List<Entry> entries, String label) { super(entries, label); }

    public ScatterShape getScatterShape() { return scatterShape; }
    public void setScatterShape(ScatterShape v) { scatterShape = v; }
    public float getScatterShapeSize() { return scatterShapeSize; }
    public void setScatterShapeSize(float v) { scatterShapeSize = v; }
}
