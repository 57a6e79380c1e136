/*
 * Line-chart variant of the wrapper. The constructor creates the LineChart, turns off its grid
 * background, pins the X axis to start at 0 with granularity on, and then calls init().
 * updateDatasets turns each item of "DataSets" into a styled LineDataSet and appends it to the
 * chart's existing data.
 */
package com.velrilor.chart;

import android.content.Context;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;

public class LineChartView extends ChartWrapperView {

    public LineChartView(Context context) {
        super(context);
        mChart = new LineChart(context);
        ((LineChart)mChart).setDrawGridBackground(false);
        // Starting the axis at 0 puts an entry with Index 0 on the left edge. Granularity keeps
        // the axis from showing labels for fractional steps between indexes.
        mChart.getXAxis().setAxisMinimum(0f);
        mChart.getXAxis().setGranularityEnabled(true);
        init();
    }

    // 给图表更新数据
    protected void updateDatasets(ReadableMap data) {
        // Reusing the current data makes each update append data sets; only after a clean does a
        // new LineData start empty.
        LineData linedata = (LineData) mChart.getData();

        if (linedata == null) {
            linedata = new LineData();
        }

        if (data.hasKey("XVals")) {
            ReadableArray xvals = data.getArray("XVals");
            // Each update carrying XVals installs a new formatter built from that list, replacing
            // the previous one.
            mChart.getXAxis().setValueFormatter(new AxisValueFormatter(xvals.toArrayList()));
        }

        ReadableArray dataSets = data.getArray("DataSets");

        for (int d = 0; d < dataSets.size(); d++) {
            ReadableMap dataset = dataSets.getMap(d);
            ReadableArray entries = dataset.getArray("Entry");
            ArrayList<Entry> yVals = new ArrayList<Entry>();
            for (int x = 0; x < entries.size(); x++) {
                float val = (float) entries.getMap(x).getDouble("Val");
                int index = entries.getMap(x).getInt("Index");
                // "Index" becomes x and "Val" becomes y, so {Index: 2, Val: 5.5} plots the point
                // (2, 5.5).
                yVals.add(new Entry(index, val));
            }

            // create a dataset and give it a type
            LineDataSet lineDataSet = new LineDataSet(yVals, dataset.getString("Label"));

            lineDataSet.setLineWidth(2f);
            lineDataSet.setCircleRadius(3f);
            lineDataSet.setDrawCircleHole(false);
            // Only the first colour in "Colors" is used, for both the line and the circles. When
            // Colors is null the colour stays 0, which is fully transparent in ARGB.
            int color = 0;
            ReadableArray colors = dataset.getArray("Colors");
            if (colors != null)
            {
                color = android.graphics.Color.parseColor(colors.getString(0));
            }
            lineDataSet.setColor(color);
            lineDataSet.setCircleColor(color);

            if (dataset.hasKey("DrawFilled") && dataset.getBoolean("DrawFilled")) {
                lineDataSet.setDrawFilled(true);
                // The fill colour is read only when DrawFilled is true.
                if (dataset.hasKey("DrawFilledColor")) {
                    lineDataSet.setFillColor(android.graphics.Color.parseColor(dataset.getString("DrawFilledColor")));
                }
            } else {
                lineDataSet.setDrawFilled(false);
            }
            if (dataset.hasKey("CubicEnabled") && dataset.getBoolean("CubicEnabled")) {
                lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            } else {
                lineDataSet.setMode(LineDataSet.Mode.LINEAR);
            }
            if (dataset.hasKey("YValueFontSize")) {
                lineDataSet.setValueTextSize((float) dataset.getDouble("YValueFontSize"));
            }

            linedata.addDataSet(lineDataSet);
        }

        mChart.setData(linedata);
        // BOTH_SIDED is set on every update, but setDataSource applies its XAxis "Position"
        // afterwards and so can override it.
        mChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTH_SIDED);
    }
}
