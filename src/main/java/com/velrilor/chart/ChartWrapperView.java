/*
 * Wraps an MPAndroidChart chart in a LinearLayout so React Native can drive it with props and data
 * commands. A subclass constructor must assign mChart and then call init(), which sizes the chart,
 * turns taps on values into "topSelect" events and adds the chart as the only child. setProperties
 * applies the description, no-data text and touch switch. setDataSource runs a list of update, del
 * and clean commands, leaving data building to the subclass's updateDatasets before styling the
 * legend and X axis. Both methods catch any exception and still redraw.
 */
package com.velrilor.chart;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.events.EventDispatcher;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public abstract class ChartWrapperView extends LinearLayout {

    private final EventDispatcher mEventDispatcher;

    public ChartWrapperView(Context context) {
        super(context);
        // The context is cast to ReactContext, so this view can only be built with a React
        // context; any other context throws ClassCastException here.
        mEventDispatcher = ((ReactContext) context).getNativeModule(UIManagerModule.class).getEventDispatcher();
    }

    /**
     * Stays null until the subclass constructor assigns it, and every method dereferences it, so
     * it must be set before init(), setProperties or setDataSource run.
     */
    protected Chart mChart = null;

    /**
     * After clear() the chart has no data, so the next update makes updateDatasets build a fresh
     * data object instead of appending to the old one.
     */
    protected void clearDatasets() {
        mChart.clear();
    }

    /**
     * The index is a position in the chart's current data-set list, so the chart must already hold
     * data.
     */
    protected void removeDatasets(int index) {
        mChart.getData().removeDataSet(index);
    }

    /**
     * Implementations read the "DataSets" array (and optionally "XVals") from the ChartData map,
     * append the new data sets to whatever data the chart holds, and call setData.
     */
    protected abstract void updateDatasets(ReadableMap data);

    protected void init() {
        // MATCH_PARENT in both directions makes the chart fill this LinearLayout.
        mChart.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mChart.setFocusable(true);
        mChart.setFocusableInTouchMode(true);
        // An empty text keeps the chart blank until setProperties supplies a no-data message.
        mChart.setNoDataText("");
        mChart.getLegend().setWordWrapEnabled(true);
        // The event targets getId(), the React tag of this wrapper rather than of the inner chart.
        // entryIndex is the highlight's x truncated to int, so x = 3.0 gives 3; for line charts
        // that x is the entry's "Index".
        mChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                WritableMap eventData = Arguments.createMap();
                eventData.putInt("datasetIndex", h.getDataSetIndex());
                eventData.putInt("entryIndex",(int)h.getX());
                ReactContext reactContext = (ReactContext)getContext();
                reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(getId(), "topSelect", eventData);
            }
            @Override
            public void onNothingSelected() {

            }
        });
        // Adding the chart last means it joins the layout already configured.
        addView(mChart);
    }

    /**
     *   设置图表的属性
     */
    public void setProperties(ReadableMap props) {
        // Only the exact string "False" under "Enabled" turns touch off; any other value, or no
        // key, leaves it on. A fresh Description is built on each call, so description keys
        // missing from props fall back to defaults.
        try {
            Description desc = new Description();
            if (props.hasKey("NoDataTextDescription")) {
                mChart.setNoDataText(props.getString("NoDataTextDescription"));
            } else {
                // Without "NoDataTextDescription" a fixed placeholder text replaces the empty text
                // set in init().
                mChart.setNoDataText("没有数据");
            }
            if (props.hasKey("Description")) {
                desc.setText(props.getString("Description"));
            } else {
                desc.setText("");
            }
            if (props.hasKey("DescriptionFontSize")) {
                desc.setTextSize(props.getInt("DescriptionFontSize"));
            }
            if (props.hasKey("DescriptionColor")) {
                // parseColor takes forms like "#RRGGBB" or "#AARRGGBB" and throws on anything
                // else. That exception lands in the catch below, so the description is not applied
                // and the touch setting is not changed.
                int color = android.graphics.Color.parseColor(props.getString("DescriptionColor"));
                desc.setTextColor(color);
            }
            mChart.setDescription(desc);
            if (props.hasKey("Enabled") && props.getString("Enabled").equals("False")) {
                mChart.setTouchEnabled(false);
            } else {
                mChart.setTouchEnabled(true);
            }
        } catch (Exception ex) {
            // Exceptions are only logged, so a bad prop silently stops the remaining props from
            // being applied.
            Log.d(ex.toString(), "");
        }
        // Runs whether or not an exception happened, so the chart redraws with whatever was
        // applied.
        mChart.invalidate();
    }

    /**
     *   设置图表的绑定数据源
     */
    public void setDataSource(ReadableMap ds) {
        // Expects {dataSource: [{type, dataBlob: {ChartData, Legend, XAxis}}]}. Commands run in
        // array order, and a missing "dataSource" key returns early without the redraw below.
        try {
            if (!ds.hasKey("dataSource"))
                return;

            ReadableArray dss = ds.getArray("dataSource");
            for (int i = 0; i < dss.size(); i++) {
                ReadableMap dsitem = dss.getMap(i);
                String type = dsitem.getString("type");
                ReadableMap dataBlob = null;
                if (dsitem.hasKey("dataBlob")) {
                    dataBlob = dsitem.getMap("dataBlob");
                }
                ReadableMap chartData = null;
                if (dataBlob != null && dataBlob.hasKey("ChartData")) {
                    chartData = dataBlob.getMap("ChartData");
                }
                ReadableMap legend = null;
                if (dataBlob != null && dataBlob.hasKey("Legend")) {
                    legend = dataBlob.getMap("Legend");
                }
                ReadableMap xaxis = null;
                if (dataBlob != null && dataBlob.hasKey("XAxis")) {
                    xaxis = dataBlob.getMap("XAxis");
                }
                ReadableArray dataSets = null;
                if (chartData != null && chartData.hasKey("DataSets")) {
                    dataSets = chartData.getArray("DataSets");
                }
                // For "update" the subclass builds data first, and then the legend and X axis are
                // styled. Legend and XAxis keys that are absent leave the current settings
                // unchanged.
                if (type.equals("update")) {
                    updateDatasets(chartData);
                    if (legend != null) {
                        if (legend.hasKey("FormSize")) {
                            mChart.getLegend().setFormSize((float) legend.getDouble("FormSize"));
                        }
                        if (legend.hasKey("Enabled")) {
                            mChart.getLegend().setEnabled(legend.getBoolean("Enabled"));
                        }
                        if (legend.hasKey("XOffset")) {
                            mChart.getLegend().setXOffset((float) legend.getDouble("XOffset"));
                        }
                        if (legend.hasKey("YOffset")) {
                            mChart.getLegend().setYOffset((float) legend.getDouble("YOffset"));
                        }
                        if (legend.hasKey("TextSize")) {
                            mChart.getLegend().setTextSize((float) legend.getDouble("TextSize"));
                        }
                        if (legend.hasKey("TextColor")) {
                            int color = android.graphics.Color.parseColor(legend.getString("TextColor"));
                            mChart.getLegend().setTextColor(color);
                        }
                        if (legend.hasKey("XEntrySpace")) {
                            mChart.getLegend().setXEntrySpace((float) legend.getDouble("XEntrySpace"));
                        }
                        if (legend.hasKey("YEntrySpace")) {
                            mChart.getLegend().setYEntrySpace((float) legend.getDouble("YEntrySpace"));
                        }
                        if (legend.hasKey("Position")) {
                            // An unrecognised position string falls back to BELOW_CHART_LEFT.
                            mChart.getLegend().setPosition(GetLegendPosition(legend.getString("Position")));
                        }

                    }
                    if (xaxis != null) {
                        // 设置xAxis属性值
                        if (xaxis.hasKey("Enabled")) {
                            mChart.getXAxis().setEnabled(xaxis.getBoolean("Enabled"));
                        }
                        if (xaxis.hasKey("XOffset")) {
                            mChart.getXAxis().setXOffset((float) xaxis.getDouble("XOffset"));
                        }
                        if (xaxis.hasKey("YOffset")) {
                            mChart.getXAxis().setYOffset((float) xaxis.getDouble("YOffset"));
                        }
                        if (xaxis.hasKey("TextSize")) {
                            mChart.getXAxis().setTextSize((float) xaxis.getDouble("TextSize"));
                        }
                        if (xaxis.hasKey("TextColor")) {
                            int color = android.graphics.Color.parseColor(xaxis.getString("TextColor"));
                            mChart.getXAxis().setTextColor(color);
                        }
                        if (xaxis.hasKey("DrawAxisLine")) {
                            mChart.getXAxis().setDrawAxisLine(xaxis.getBoolean("DrawAxisLine"));
                        }
                        if (xaxis.hasKey("DrawGridLines")) {
                            mChart.getXAxis().setDrawGridLines(xaxis.getBoolean("DrawGridLines"));
                        }
                        if (xaxis.hasKey("DrawLabels")) {
                            mChart.getXAxis().setDrawLabels(xaxis.getBoolean("DrawLabels"));
                        }
                        if (xaxis.hasKey("GridLineWidth")) {
                            mChart.getXAxis().setGridLineWidth((float) xaxis.getDouble("GridLineWidth"));
                        }
                        if (xaxis.hasKey("AxisLineWidth")) {
                            mChart.getXAxis().setAxisLineWidth((float) xaxis.getDouble("AxisLineWidth"));
                        }
                        if (xaxis.hasKey("GridColor")) {
                            int color = android.graphics.Color.parseColor(xaxis.getString("GridColor"));
                            mChart.getXAxis().setGridColor(color);
                        }
                        if (xaxis.hasKey("AxisLineColor")) {
                            int color = android.graphics.Color.parseColor(xaxis.getString("AxisLineColor"));
                            mChart.getXAxis().setAxisLineColor(color);
                        }
                        if (xaxis.hasKey("Position")) {
                            // This runs after updateDatasets, so a Position given here replaces
                            // the BOTH_SIDED that the line and radar subclasses set.
                            mChart.getXAxis().setPosition(GetXAxisLabelPosition(xaxis.getString("Position")));
                        }
                    }

                } else if (type.equals("del")) {
                    // Removals run in array order and each one shifts later data sets down. With
                    // sets [A,B,C], Index 0 and then Index 1 removes A and then C.
                    for (int j = 0; j < dataSets.size(); j++) {
                        removeDatasets(dataSets.getMap(j).getInt("Index"));
                    }
                } else if (type.equals("clean")) {
                    clearDatasets();
                }
            }
        } catch (Exception e) {
            // The first exception stops all later commands, while commands that already ran stay
            // applied.
            Log.d("", e.toString());
        }
        // notifyDataSetChanged makes the chart recompute its data-derived values before invalidate
        // redraws, even when a command failed.
        mChart.notifyDataSetChanged();
        mChart.invalidate();
    }

    //region 设置属性
    static Legend.LegendPosition GetLegendPosition(String position) {
        // Matching is exact and case-sensitive. Null or any other string gives BELOW_CHART_LEFT.
        return ("RIGHT_OF_CHART".equals(position))
                ? Legend.LegendPosition.RIGHT_OF_CHART
                : ("RIGHT_OF_CHART_CENTER".equals(position)) ? Legend.LegendPosition.RIGHT_OF_CHART_CENTER
                : ("RIGHT_OF_CHART_INSIDE".equals(position)) ? Legend.LegendPosition.RIGHT_OF_CHART_INSIDE
                : ("LEFT_OF_CHART".equals(position)) ? Legend.LegendPosition.LEFT_OF_CHART
                : ("LEFT_OF_CHART_CENTER".equals(position)) ? Legend.LegendPosition.LEFT_OF_CHART_CENTER
                : ("LEFT_OF_CHART_INSIDE".equals(position)) ? Legend.LegendPosition.LEFT_OF_CHART_INSIDE
                : ("BELOW_CHART_LEFT".equals(position)) ? Legend.LegendPosition.BELOW_CHART_LEFT
                : ("BELOW_CHART_RIGHT".equals(position)) ? Legend.LegendPosition.BELOW_CHART_RIGHT
                : ("BELOW_CHART_CENTER".equals(position)) ? Legend.LegendPosition.BELOW_CHART_CENTER
                : ("ABOVE_CHART_LEFT".equals(position)) ? Legend.LegendPosition.ABOVE_CHART_LEFT
                : ("ABOVE_CHART_RIGHT".equals(position)) ? Legend.LegendPosition.ABOVE_CHART_RIGHT
                : ("ABOVE_CHART_CENTER".equals(position)) ? Legend.LegendPosition.ABOVE_CHART_CENTER
                : ("PIECHART_CENTER".equals(position)) ? Legend.LegendPosition.PIECHART_CENTER
                : Legend.LegendPosition.BELOW_CHART_LEFT;
    }

    static XAxis.XAxisPosition GetXAxisLabelPosition(String position) {
        // Matching is exact and case-sensitive. Null or any other string gives BOTH_SIDED.
        return ("TOP".equals(position))
                ? XAxis.XAxisPosition.TOP
                : ("BOTTOM".equals(position)) ? XAxis.XAxisPosition.BOTTOM
                : ("BOTH_SIDED".equals(position)) ? XAxis.XAxisPosition.BOTH_SIDED
                : ("TOP_INSIDE".equals(position)) ? XAxis.XAxisPosition.TOP_INSIDE
                : ("BOTTOM_INSIDE".equals(position)) ? XAxis.XAxisPosition.BOTTOM_INSIDE
                : XAxis.XAxisPosition.BOTH_SIDED;
    }
    //endregion
}
