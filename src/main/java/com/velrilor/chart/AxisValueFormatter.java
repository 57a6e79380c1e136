/*
 * Turns numeric chart axis positions into text labels taken from a list fixed at construction.
 */
package com.velrilor.chart;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.ArrayList;

public class AxisValueFormatter implements IAxisValueFormatter {

    private ArrayList<String> mLabels = new ArrayList<>();

    /**
     * Each label is stored as its toString() form, so numbers in the list become text.
     */
    public AxisValueFormatter(ArrayList<Object> labels) {
        for (int i = 0; i < labels.size(); i++) {
            mLabels.add(labels.get(i).toString());
        }
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {

        // Rounds to the nearest index, e.g. 2.4 gives label 2 and 2.5 gives label 3, and indexes
        // outside the list give an empty label.
        int index = Math.round(value);

        if (index < mLabels.size() && index >= 0)
            return mLabels.get(index);
        else
            return "";
    }
}
