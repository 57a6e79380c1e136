// Stand-in for MPAndroidChart's BubbleChart.
package com.github.mikephil.charting.charts;

import android.content.Context;

import com.github.mikephil.charting.data.BubbleData;

public class BubbleChart extends Chart<BubbleData> {
    public BubbleChart(Context context) { super(context); }
}
