/*
 * Builds bubble chart data from a React Native map on a BubbleChart held in the ChartWrapperView
 * base. updateDatasets takes optional x labels and turns each DataSets item into a colored
 * BubbleDataSet. In each entry, Index gives the x position, Val the y value and Size the bubble
 * size. It then sets the data and draws x labels on both sides.
 */
package com.velrilor.chart;

import android.content.Context;
import android.graphics.Color;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.github.mikephil.charting.charts.BubbleChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BubbleData;
import com.github.mikephil.charting.data.BubbleDataSet;
import com.github.mikephil.charting.data.BubbleEntry;

import java.util.ArrayList;

public class BubbleChartView extends ChartWrapperView {
    public BubbleChartView(Context context) {
        super(context);
        mChart = new BubbleChart(context);

        mChart.getXAxis().setGranularityEnabled(true);
        init();
    }

    @Override
    protected void updateDatasets(ReadableMap data) {
        // Reuses the chart's current data object when there is one, so new datasets are added to
        // any datasets it already holds.
        BubbleData chartData = (BubbleData) mChart.getData();
        if (chartData == null)
            chartData = new BubbleData();

        if (data.hasKey("XVals")) {
            ReadableArray xvals = data.getArray("XVals");
            // Unlike the bar and candle views, no label count is set here, so the library decides
            // how many labels to show.
            mChart.getXAxis().setValueFormatter(new AxisValueFormatter(xvals.toArrayList()));
        }

        // Handle datasets

        ReadableArray dataSets = data.getArray("DataSets");
        for (int d = 0; d < dataSets.size(); d++) {
            ReadableMap dataset = dataSets.getMap(d);

            ReadableArray entries = dataset.getArray("Entry");
            ArrayList<BubbleEntry> yVals = new ArrayList<BubbleEntry>();
            for (int x = 0; x < entries.size(); x++) {
                float val = (float) entries.getMap(x).getDouble("Val");
                float size = (float) entries.getMap(x).getDouble("Size");
                int index = entries.getMap(x).getInt("Index");
                yVals.add(new BubbleEntry((float) index, val, size));
            }
            BubbleDataSet chartDataSet = new BubbleDataSet(yVals, dataset.getString("Label"));
            // Only the first color is read, and the color stays 0, which is fully transparent,
            // when Colors is null.
            int color = 0;
            ReadableArray colors = dataset.getArray("Colors");
            if (colors != null) {
                color = Color.parseColor(colors.getString(0));
            }
            chartDataSet.setColor(color);

            if (dataset.hasKey("YValueFontSize")) {
                // When YValueFontSize is absent, value labels keep the library's default text
                // size.
                float fontSize = (float) dataset.getDouble("YValueFontSize");
                chartDataSet.setValueTextSize(fontSize);
            }

            chartData.addDataSet(chartDataSet);
        }

        mChart.setData(chartData);
        mChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTH_SIDED);
    }

}
