// Stand-in for MPAndroidChart's LineChart.
package com.github.mikephil.charting.charts;

import android.content.Context;

import com.github.mikephil.charting.data.LineData;

public class LineChart extends Chart<LineData> {
    /**
     * True here, while MPAndroidChart starts with false.
     */
    private boolean drawGridBackground = true;

    public LineChart(Context context) { super(context); }

    public void setDrawGridBackground(boolean v) { drawGridBackground = v; }
}
