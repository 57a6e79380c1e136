/*
 * Builds candlestick data from a React Native map on a CandleStickChart held in the
 * ChartWrapperView base, with the legend hidden. updateDatasets takes optional x labels and parses
 * each entry's comma-separated Val into high, low, open and close. It makes one CandleDataSet per
 * DataSets item, drawn in a single color on the left axis.
 */
package com.velrilor.chart;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.github.mikephil.charting.charts.CandleStickChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;

import java.util.ArrayList;

public class CandleChartView extends ChartWrapperView {

    public CandleChartView(Context context) {
        super(context);
        mChart = new CandleStickChart(context);

        // Keeps the first and last x labels inside the chart bounds rather than half clipped at
        // the edges.
        mChart.getXAxis().setAvoidFirstLastClipping(true);
        mChart.getXAxis().setGranularityEnabled(true);

        mChart.getLegend().setEnabled(false);

        init();
    }

    @Override
    protected void updateDatasets(ReadableMap data) {
        // Reuses the chart's current data object when present, so new datasets are added alongside
        // existing ones.
        CandleData chartdata = (CandleData) mChart.getData();
        if (chartdata == null)
            chartdata = new CandleData();

        if (data.hasKey("XVals")) {
            ReadableArray xvals = data.getArray("XVals");
            mChart.getXAxis().setValueFormatter(new AxisValueFormatter(xvals.toArrayList()));
            mChart.getXAxis().setLabelCount(xvals.size());
        }

        // Handle datasets

        ReadableArray dataSets = data.getArray("DataSets");
        for (int d = 0; d < dataSets.size(); d++) {
            ReadableMap dataset = dataSets.getMap(d);

            ReadableArray entries = dataset.getArray("Entry");
            ArrayList<CandleEntry> yVals = new ArrayList<CandleEntry>();
            for (int x = 0; x < entries.size(); x++) {

                // Val must hold at least four numbers in the order high, low, open, close. For
                // example, "12,8,9,11" gives a candle body from 9 up to 11 with wicks reaching 12
                // and 8. Fewer parts throw ArrayIndexOutOfBoundsException, and non-numeric parts
                // throw NumberFormatException.
                String[] values =  entries.getMap(x).getString("Val").split(",");

                int index = entries.getMap(x).getInt("Index");
                yVals.add(new CandleEntry((float) index,
                        Float.valueOf(values[0]),
                        Float.valueOf(values[1]),
                        Float.valueOf(values[2]),
                        Float.valueOf(values[3])));
            }
            CandleDataSet chartDataSet = new CandleDataSet(yVals, dataset.getString("Label"));

            chartDataSet.setShowCandleBar(true);

            // Only the first color is read, and it is used for shadows and for every candle
            // direction; it stays 0, which is transparent, when Colors is null.
            int color = 0;
            ReadableArray colors = dataset.getArray("Colors");
            if (colors != null) {
                color = Color.parseColor(colors.getString(0));
            }
            chartDataSet.setShadowColor(color);
            chartDataSet.setDecreasingColor(color);
            chartDataSet.setIncreasingColor(color);
            chartDataSet.setNeutralColor(color);

            // Because every candle shares one color, the fill or outline style is what tells
            // rising candles from falling ones.
            chartDataSet.setIncreasingPaintStyle(Paint.Style.FILL);
            chartDataSet.setDecreasingPaintStyle(Paint.Style.STROKE);
            chartDataSet.setDrawIcons(false);

            chartDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);

            if (dataset.hasKey("YValueFontSize")) {
                float fontSize = (float) dataset.getDouble("YValueFontSize");
                chartDataSet.setValueTextSize(fontSize);
            }

            chartdata.addDataSet(chartDataSet);
        }

        mChart.setData(chartdata);

        mChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTH_SIDED);
    }
}
