/*
 * Renders bar chart data from a React Native map on a BarChart held in the ChartWrapperView base.
 * updateDatasets reads optional x labels and the DataSets list, and builds one single-colored
 * BarDataSet per item. It then lays out the x axis: several datasets are grouped side by side
 * within each x slot, while a single dataset keeps its bars on integer positions.
 */
package com.velrilor.chart;

import android.content.Context;
import android.graphics.Color;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.ArrayList;

public class BarChartView extends ChartWrapperView {
    public BarChartView(Context context) {
        super(context);
        mChart = new BarChart(context);

        // This zero minimum is also where groupBars starts the first group.
        mChart.getXAxis().setAxisMinimum(0f);
        mChart.getXAxis().setGranularityEnabled(true);
        init();
    }

    @Override
    protected void updateDatasets(ReadableMap data) {
        // Reuses the chart's current data object when there is one, so new datasets are added to
        // any datasets it already holds.
        BarData bardata = (BarData) mChart.getData();
        if (bardata == null)
            bardata = new BarData();

        int xCount = 0;
        if (data.hasKey("XVals")) {
            ReadableArray xvals = data.getArray("XVals");
            mChart.getXAxis().setValueFormatter(new AxisValueFormatter(xvals.toArrayList()));
            mChart.getXAxis().setLabelCount(xvals.size());

            // Without XVals, xCount stays 0, and the axis maximum set below is derived from that.
            xCount = xvals.size();
        }

        // Handle datasets
        ReadableArray dataSets = data.getArray("DataSets");
        for (int d = 0; d < dataSets.size(); d++) {
            ReadableMap dataset = dataSets.getMap(d);
            ReadableArray entries = dataset.getArray("Entry");
            ArrayList<BarEntry> yVals = new ArrayList<BarEntry>();
            for (int x = 0; x < entries.size(); x++) {
                float val = (float) entries.getMap(x).getDouble("Val");
                int index = entries.getMap(x).getInt("Index");
                yVals.add(new BarEntry((float) index, val));
            }
            BarDataSet barDataSet = new BarDataSet(yVals, dataset.getString("Label"));
            int color = 0;
            ReadableArray colors = dataset.getArray("Colors");
            if (colors != null) {
                // Only the first color is used, and when Colors is null the color stays 0, which
                // Android treats as fully transparent.
                color = Color.parseColor(colors.getString(0));
            }
            barDataSet.setColor(color);

            if (dataset.hasKey("YValueFontSize")) {
                float fontSize = (float) dataset.getDouble("YValueFontSize");
                barDataSet.setValueTextSize(fontSize);
            }

            bardata.addDataSet(barDataSet);
        }

        float groupSpace = 0.08f;
        float barSpace = 0.03f;

        mChart.setData(bardata);
        if (bardata.getDataSets().size() > 1) {
            mChart.getXAxis().setAxisMaximum(xCount); // 设置X轴最大值

            // Each group spans (barWidth + barSpace) × n + groupSpace = 1 unit, which matches the
            // xCount maximum; two datasets give groupWidth 0.92 / 2 = 0.46 and barWidth 0.43.
            float groupWidth = (1 - groupSpace) / bardata.getDataSets().size();

            float barWidth = groupWidth - barSpace;
            ((BarChart) mChart).getBarData().setBarWidth(barWidth);

            ((BarChart) mChart).groupBars(0f, groupSpace, barSpace);

            mChart.getXAxis().setCenterAxisLabels(true); // 设置X轴标注居中

        } else {
            mChart.getXAxis().setCenterAxisLabels(false);// 非分组柱状图设置为false
            mChart.getXAxis().setAxisMaximum(xCount - 1); // 设置X轴最大值
        }

        mChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTH_SIDED);

    }

}
