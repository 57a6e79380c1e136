// Stand-in for MPAndroidChart's ScatterChart.
package com.github.mikephil.charting.charts;

import android.content.Context;

import com.github.mikephil.charting.data.ScatterData;

public class ScatterChart extends Chart<ScatterData> {
    /**
     * Lacks MPAndroidChart's chevron shapes.
     */
    public enum ScatterShape { SQUARE, CIRCLE, TRIANGLE, CROSS, X }

    public ScatterChart(Context context) { super(context); }
}
