// Stand-in for MPAndroidChart's DataSet.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.IValueFormatter;

import java.util.ArrayList;
import java.util.List;

public class DataSet<E extends Entry> {
    private final List<E> entries;
    private final String label;
    /**
     * Starts empty, while MPAndroidChart's data sets start with one default colour.
     */
    private final List<Integer> colors = new ArrayList<>();
    private float valueTextSize = 17f;
    private int valueTextColor = 0xFF000000;
    private IValueFormatter valueFormatter;
    /**
     * Null until set, while MPAndroidChart starts at LEFT.
     */
    private YAxis.AxisDependency axisDependency;

    public DataSet(List<E> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public List<E> getEntries() { return entries; }
    public String getLabel() { return label; }

    /** The entry whose x equals x, or null. */
    public E getEntryForX(float x) {
        // Needs an exact float match, while MPAndroidChart returns the closest entry.
        for (E e : entries) if (e.getX() == x) return e;
        return null;
    }

    /** The entry at position x, or null; for sets whose entries carry no x. */
    protected E getEntryAt(float x) { return x >= 0 && x < entries.size() ? entries.get((int) x) : null; }

    public List<Integer> getColors() { return colors; }
    public void setColor(int v) { setColors(v); }

    public void setColors(int... v) {
        colors.clear();
        for (int c : v) colors.add(c);
    }

    public void setValueTextSize(float v) { valueTextSize = v; }
    public int getValueTextColor() { return valueTextColor; }
    public void setValueTextColor(int v) { valueTextColor = v; }
    /** Null until set. */
    public IValueFormatter getValueFormatter() { return valueFormatter; }
    public void setValueFormatter(IValueFormatter v) { valueFormatter = v; }
    public void setAxisDependency(YAxis.AxisDependency v) { axisDependency = v; }
}
