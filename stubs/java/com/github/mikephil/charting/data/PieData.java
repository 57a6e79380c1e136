// Stand-in for MPAndroidChart's PieData.
package com.github.mikephil.charting.data;

public class PieData extends ChartData<PieDataSet> {
}
