/*
 * Wraps an MPAndroidChart ScatterChart in the shared ChartWrapperView so React Native can supply
 * its data as a ReadableMap. The constructor creates and configures the chart before calling
 * init(). Later, updateDatasets turns the map's category labels and entry lists into one
 * ScatterDataSet per input data set and hands the assembled ScatterData to the chart.
 */
package com.velrilor.chart;

import android.content.Context;
import android.graphics.Color;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.github.mikephil.charting.charts.ScatterChart;
import com.github.mikephil.charting.charts.ScatterChart.ScatterShape;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.ScatterData;
import com.github.mikephil.charting.data.ScatterDataSet;

import java.util.ArrayList;

public class ScatterChartView extends ChartWrapperView {

    public ScatterChartView(Context context) {  
        super(context);
        
        mChart = new ScatterChart(context);
        mChart.getXAxis().setAvoidFirstLastClipping(true);
        mChart.getXAxis().setGranularityEnabled(true);
        // The lower bound of -0.5 pairs with the upper bound set in updateDatasets. With 5 labels
        // the axis spans -0.5 to 4.5, so points at index 0 and 4 sit half a unit inside the edges.
        mChart.getXAxis().setAxisMinimum(-0.5f);

        init();
    }
    
    /**
     * Matches shape names exactly and case-sensitively; null, empty or unrecognised names such as
     * "circle" all fall back to SQUARE.
     */
    private static ScatterShape getShape(String strShape){
    	if(strShape == null || strShape.isEmpty())
    		return ScatterShape.SQUARE;
    	if(strShape.equals("SQUARE"))
    		return ScatterShape.SQUARE;
    	else if(strShape.equals("CIRCLE"))
    		return ScatterShape.CIRCLE;
    	else if(strShape.equals("TRIANGLE"))
    		return ScatterShape.TRIANGLE;
    	else if(strShape.equals("CROSS"))
    		return ScatterShape.CROSS;
    	else if(strShape.equals("X"))
    		return ScatterShape.X;
    	
    	return ScatterShape.SQUARE;
    }

    @Override
    protected void updateDatasets(ReadableMap data) {
        // Reuses any data already on the chart, so data sets from this call are added alongside
        // those already there rather than replacing them.
        ScatterData chartdata = (ScatterData)mChart.getData();
        if (chartdata == null) {
            chartdata = new ScatterData();
        }

        if (data.hasKey("XVals")) {
            ReadableArray xvals = data.getArray("XVals");
            // Labels are looked up by position: an entry whose Index is 2 is drawn at x 2 under
            // the third XVals label.
            mChart.getXAxis().setValueFormatter(new AxisValueFormatter(xvals.toArrayList()));
            mChart.getXAxis().setAxisMaximum(xvals.size() - 0.5f);
        }

        ReadableArray dataSets = data.getArray("DataSets");
        for (int d = 0; d < dataSets.size(); d++) {
            ReadableMap dataset = dataSets.getMap(d);

            ReadableArray entries = dataset.getArray("Entry");
            ArrayList<Entry> yVals = new ArrayList<Entry>();

            for (int x = 0; x < entries.size(); x++) {
                float val = (float) entries.getMap(x).getDouble("Val");
                int index = entries.getMap(x).getInt("Index");
                // Index becomes the x coordinate and Val the y, so entries need not arrive in x
                // order or cover every label.
                yVals.add(new Entry(index, val));
            }

            ScatterDataSet chartDataSet = new ScatterDataSet(yVals, dataset.getString("Label"));
            
            if (dataset.hasKey("Shape")) {
            	ScatterChart.ScatterShape sh = getShape(dataset.getString("Shape"));
            	
                chartDataSet.setScatterShape(sh);
            }
            
            if (dataset.hasKey("ShapeSize")) {
                  chartDataSet.setScatterShapeSize((float)dataset.getDouble("ShapeSize"));
              }

            // Only the first string in Colors is used, and it must be a form Color.parseColor
            // accepts, such as "#RRGGBB", or parsing throws.
            int color = Color.BLACK;
            ReadableArray colors = dataset.getArray("Colors");
            if (colors != null)
                color = Color.parseColor(colors.getString(0));
            chartDataSet.setColor(color);

            chartDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);

            if (dataset.hasKey("YValueFontSize")) {
                chartDataSet.setValueTextSize((float) dataset.getDouble("YValueFontSize"));
            }

            chartdata.addDataSet(chartDataSet);
        }

        mChart.setData(chartdata);
        mChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTH_SIDED);
    }
}
