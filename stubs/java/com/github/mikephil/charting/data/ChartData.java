// Stand-in for MPAndroidChart's ChartData.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.IValueFormatter;

import java.util.ArrayList;
import java.util.List;

public class ChartData<T extends DataSet<?>> {
    private final List<T> dataSets = new ArrayList<>();
    private float yMin, yMax;

    public List<T> getDataSets() { return dataSets; }
    /**
     * Adding here and removeDataSet leave the y range unchanged until notifyDataChanged, while
     * MPAndroidChart recomputes it at once.
     */
    public void addDataSet(T v) { dataSets.add(v); }

    /** Removes the data set at the position; false when there is none. */
    public boolean removeDataSet(int index) {
        return index >= 0 && index < dataSets.size() && dataSets.remove(index) != null;
    }

    /** Applies to the data sets present now, like setValueTextColor. */
    public void setValueFormatter(IValueFormatter v) { for (T set : dataSets) set.setValueFormatter(v); }
    public void setValueTextColor(int v) { for (T set : dataSets) set.setValueTextColor(v); }

    /** Recomputes the y range over all entries. */
    public void notifyDataChanged() {
        yMin = Float.MAX_VALUE;
        yMax = -Float.MAX_VALUE;
        for (T set : dataSets) {
            for (Entry e : set.getEntries()) {
                yMin = Math.min(yMin, e.getLowest());
                yMax = Math.max(yMax, e.getHighest());
            }
        }
    }

    public float getYMin() { return yMin; }
    public float getYMax() { return yMax; }
}
