// Stand-in for MPAndroidChart's BarChart.
package com.github.mikephil.charting.charts;

import android.content.Context;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;

import java.util.List;

public class BarChart extends Chart<BarData> {
    public BarChart(Context context) { super(context); }

    public BarData getBarData() { return getData(); }

    /**
     * Moves the i-th entry of each data set k to the centre of slot k in group i. Groups are
     * (barWidth + barSpace) * setCount + groupSpace wide, start at fromX and keep half the
     * group space on each side.
     */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        // Takes any number of data sets, while MPAndroidChart throws when there are fewer than
        // two.
        List<BarDataSet> sets = getBarData().getDataSets();
        float slot = getBarData().getBarWidth() + barSpace;
        float group = slot * sets.size() + groupSpace;
        for (int k = 0; k < sets.size(); k++) {
            for (int i = 0; i < sets.get(k).getEntries().size(); i++) {
                sets.get(k).getEntries().get(i).setX(fromX + i * group + groupSpace / 2 + (k + 0.5f) * slot);
            }
        }
    }
}
