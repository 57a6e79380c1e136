// Stand-in for MPAndroidChart's Chart.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public abstract class Chart<T extends ChartData<?>> extends View {
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private Description description = new Description();
    /**
     * Empty here, while MPAndroidChart's default reads "No chart data available."
     */
    private String noDataText = "";
    private boolean touchEnabled = true;
    private OnChartValueSelectedListener listener;
    private T data;

    public Chart(Context context) { super(context); }

    public T getData() { return data; }
    public void setData(T v) { data = v; }
    public void clear() { data = null; invalidate(); }
    public void notifyDataSetChanged() { if (data != null) data.notifyDataChanged(); }
    public Legend getLegend() { return legend; }
    public XAxis getXAxis() { return xAxis; }
    public Description getDescription() { return description; }
    public void setDescription(Description v) { description = v; }
    public String getNoDataText() { return noDataText; }
    public void setNoDataText(String v) { noDataText = v; }
    public boolean isTouchEnabled() { return touchEnabled; }
    public void setTouchEnabled(boolean v) { touchEnabled = v; }
    public void setOnChartValueSelectedListener(OnChartValueSelectedListener v) { listener = v; }

    /** Reports the entry at x in the given data set to the listener, or that nothing is selected. */
    public void highlightValue(float x, int dataSetIndex) {
        // Keeps no highlight and redraws nothing. It only calls the listener, so with no listener
        // set it has no effect.
        if (listener == null) return;
        boolean valid = data != null && dataSetIndex >= 0 && dataSetIndex < data.getDataSets().size();
        DataSet<?> set = valid ? data.getDataSets().get(dataSetIndex) : null;
        Entry e = set == null ? null : set.getEntryForX(x);
        if (e == null) listener.onNothingSelected();
        else listener.onValueSelected(e, new Highlight(x, dataSetIndex));
    }
}
