/*
 * Pie-chart variant of the wrapper. setProperties adds center text, percent or one-decimal value
 * formatting, and slice-label switching on top of the base properties. updateDatasets builds
 * PieDataSets labelled from XVals, and when any slice is under a tenth of its set's total it moves
 * that set's values outside the slices. The flag isValueOutsideSlice is written by updateDatasets
 * and read by setProperties, so a later props call does not turn slice labels back on over outside
 * values.
 */
package com.velrilor.chart;

import android.content.Context;
import android.graphics.Color;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.DefaultValueFormatter;
import com.github.mikephil.charting.formatter.PercentFormatter;

import java.util.ArrayList;

public class PieChartView extends ChartWrapperView {
    public PieChartView(Context context) {
        super(context);
        mChart = new PieChart(context);
        init();
    }

    public void setProperties(ReadableMap props) {
        // The base call applies the description, no-data text and touch setting, and redraws
        // first.
        super.setProperties(props);

        if (props.hasKey("CenterText")) {
            ((PieChart) mChart).setCenterText(props.getString("CenterText"));
        }
        // Center text is drawn unless "DrawCenterText" is explicitly false.
        if (props.hasKey("DrawCenterText") && !(props.getBoolean("DrawCenterText"))) {
            ((PieChart) mChart).setDrawCenterText(false);
        }
        else {
            ((PieChart) mChart).setDrawCenterText(true);
        }
        // The choice of formatter is applied only when the chart already holds data.
        // DefaultValueFormatter(1) shows one decimal digit.
        isPercentFormat = false;
        if (props.hasKey("UsePercentValues") && props.getBoolean("UsePercentValues")) {
            isPercentFormat = true;
        }

        if (mChart != null && mChart.getData() != null) {
            if (isPercentFormat) {
                mChart.getData().setValueFormatter(new PercentFormatter());
            } else {
                mChart.getData().setValueFormatter(new DefaultValueFormatter(1));
            }
        }

        // An explicit false hides slice labels. Otherwise they are re-enabled only when the last
        // update left values inside the slices; if not, the earlier setting is kept.
        if (props.hasKey("DrawSliceText") && !(props.getBoolean("DrawSliceText"))) {
            ((PieChart)mChart).setDrawSliceText(false);
        }else if(!isValueOutsideSlice){
            ((PieChart)mChart).setDrawSliceText(true);
        }
    }

    /**
     * Shared between updateDatasets, which sets it per data set, and setProperties, which reads
     * it. After an update it reflects the last data set processed.
     */
    private boolean isValueOutsideSlice = false;
    private boolean isPercentFormat = false;
    protected void updateDatasets(ReadableMap data) {
        // Existing data is reused, so updates append data sets until a clean clears the chart.
        PieData chartdata=(PieData) mChart.getData();
        if (chartdata == null) {
            chartdata = new PieData();
        }
        ReadableArray xvals = null;
        if (data.hasKey("XVals")) {
            xvals = data.getArray("XVals");
        }
        ReadableArray dataSets = data.getArray("DataSets");
        for (int d = 0; d < dataSets.size(); d++) {
            ReadableMap dataset = dataSets.getMap(d);
            ReadableArray entries = dataset.getArray("Entry");
            float yValsSum=0;
            ArrayList<PieEntry> yVals = new ArrayList<PieEntry>();
            for (int x = 0; x < entries.size(); x++) {
                float val = (float) entries.getMap(x).getDouble("Val");
                int index = entries.getMap(x).getInt("Index");
                // Without XVals every entry is kept, unlabelled. Otherwise an entry whose Index is
                // not below the XVals size is dropped and left out of the sum.
                if (xvals == null || index < xvals.size()) {
                    // Index only picks the label. Slices follow the order of the Entry array, and
                    // a label is taken only when XVals is present.
                    yVals.add(new PieEntry(val, xvals == null ? null : xvals.getString(index)));
                    yValsSum+=val;
                }
            }

            // create a dataset and give it a type
            PieDataSet chartDataSet = new PieDataSet(yVals, dataset.getString("Label"));
            ReadableArray colorsarr=dataset.getArray("Colors");
            // Without Colors the data set keeps its default colours.
            if (colorsarr != null){
                int[] colors=new int[colorsarr.size()];
                for(int c=0;c<colorsarr.size();c++)
                    colors[c]=Color.parseColor(colorsarr.getString(c));
                // The parsed colours are handed to the data set in the order given.
                chartDataSet.setColors(colors);
            }
            if (dataset.hasKey("YValueFontSize")) {
                chartDataSet.setValueTextSize((float) dataset.getDouble("YValueFontSize"));
            }
            chartdata.addDataSet(chartDataSet);
            // slices below a tenth of the total get their values drawn outside
            isValueOutsideSlice=false;
            for(int j=0;j<yVals.size();j++){
                // Values 5, 40 and 55 sum to 100, giving a threshold of 10; 5 is below it, so the
                // flag is set and the scan stops.
                if (yVals.get(j).getValue()<yValsSum/10){
                    isValueOutsideSlice=true;
                    break;
                }
            }
            if(isValueOutsideSlice){
                ((PieChart) mChart).setDrawSliceText(false);
                chartDataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
                // The text colour is set on the whole PieData, so it affects every data set in it,
                // not just this one.
                chartdata.setValueTextColor(Color.BLACK);
            }
        }
        mChart.setData(chartdata);
    }
}
