/*
 * Radar-chart variant of the wrapper. The constructor creates the RadarChart, enables X-axis
 * granularity and calls init(). updateDatasets turns each item of "DataSets" into a styled
 * RadarDataSet, appends it to the existing chart data and forces the X-axis position.
 */
package com.velrilor.chart;

import android.content.Context;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import com.github.mikephil.charting.data.RadarEntry;

import java.util.ArrayList;

public class RadarChartView extends ChartWrapperView {

    public RadarChartView(Context context) {
        super(context);
        mChart = new RadarChart(context);
        // Granularity keeps the axis from showing labels for fractional steps.
        mChart.getXAxis().setGranularityEnabled(true);
        init();
    }

    // 给图表更新数据
    protected void updateDatasets(ReadableMap data) {
        // Reusing the current data makes updates append data sets until a clean clears the chart.
        RadarData chartdata = (RadarData) mChart.getData();

        if (chartdata == null) {
            chartdata = new RadarData();
        }

        if (data.hasKey("XVals")) {
            ReadableArray xvals = data.getArray("XVals");
            // Each update carrying XVals replaces the axis formatter with one built from that
            // list.
            mChart.getXAxis().setValueFormatter(new AxisValueFormatter(xvals.toArrayList()));
        }

        ReadableArray dataSets = data.getArray("DataSets");
        for (int d = 0; d < dataSets.size(); d++) {
            ReadableMap dataset = dataSets.getMap(d);
            ReadableArray entries = dataset.getArray("Entry");
            ArrayList<RadarEntry> yVals = new ArrayList<RadarEntry>();
            for (int x = 0; x < entries.size(); x++) {
                float val = (float) entries.getMap(x).getDouble("Val");
                int index = entries.getMap(x).getInt("Index");
                // The second argument is the entry's attached data object, not a position. Points
                // are placed by their order in the Entry array, and "Index" is only carried along.
                yVals.add(new RadarEntry(val, index));
            }

            // create a dataset and give it a type
            RadarDataSet chartDataSet = new RadarDataSet(yVals, dataset.getString("Label"));

            chartDataSet.setLineWidth(2.5f);
            // Only the first colour in "Colors" is used. When Colors is null the colour stays 0,
            // which is fully transparent in ARGB.
            int color = 0;
            ReadableArray colors = dataset.getArray("Colors");
            if (colors != null)
            {
                color = android.graphics.Color.parseColor(colors.getString(0));
            }
            chartDataSet.setColor(color);

            if (dataset.hasKey("DrawFilled") && dataset.getBoolean("DrawFilled")) {
                chartDataSet.setDrawFilled(true);
                // The fill colour is read only when DrawFilled is true.
                if (dataset.hasKey("DrawFilledColor")) {
                    chartDataSet.setFillColor(android.graphics.Color.parseColor(dataset.getString("DrawFilledColor")));
                }
            } else {
                chartDataSet.setDrawFilled(false);
            }
            if (dataset.hasKey("YValueFontSize")) {
                chartDataSet.setValueTextSize((float) dataset.getDouble("YValueFontSize"));
            }
            chartdata.addDataSet(chartDataSet);
        }
        mChart.setData(chartdata);
        // BOTH_SIDED is set on every update, but setDataSource applies its XAxis "Position"
        // afterwards and so can override it.
        mChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTH_SIDED);
    }
}
