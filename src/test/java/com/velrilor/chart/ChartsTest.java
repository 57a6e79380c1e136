/*
 * Exercises the chart views through the real UI manager, the way JS creates and updates native
 * views, then inspects the MPAndroidChart objects inside. The static helpers m, l, set, item and
 * update build the nested maps that the dataSource prop carries. That prop is a list of items,
 * each with a type such as "update", "del" or "clean" and a dataBlob. chart creates a new view
 * under a fresh tag and remembers its class name, so send, props and data update the last view
 * created.
 */
package com.velrilor.chart;

import static org.junit.Assert.*;

import android.graphics.Color;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.JSCall;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.UIManagerModule;
import com.github.mikephil.charting.charts.*;
import com.github.mikephil.charting.components.*;
import com.github.mikephil.charting.data.*;
import com.github.mikephil.charting.formatter.PercentFormatter;

import ixmetro.rchealth.app.JsSide;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class ChartsTest {
    /**
     * Incremented before each createView, so the first view gets 11 and each later chart gets a
     * new tag.
     */
    private int tag = 10;
    private String cls;
    private UIManagerModule ui;

    @Before
    public void launch() {
        JsSide.launch();
        ui = JsSide.context().getNativeModule(UIManagerModule.class);
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static List<Object> l(Object... v) {
        return Arrays.asList(v);
    }

    /** Data set s with entries of Index 0, 1, ... and these Vals. */
    static Map<String, Object> set(Map<String, Object> s, Object... vals) {
        List<Object> es = new ArrayList<>();
        for (int i = 0; i < vals.length; i++) es.add(m("Index", i, "Val", vals[i]));
        s.put("Entry", es);
        return s;
    }

    static Map<String, Object> item(String type, Object... blob) {
        return m("type", type, "dataBlob", m(blob));
    }

    static Map<String, Object> update(List<Object> xvals, Object... sets) {
        Map<String, Object> cd = m("DataSets", l(sets));
        if (xvals != null) cd.put("XVals", xvals);
        // Without xvals the ChartData holds only DataSets, which lets tests check charts that have
        // no labels.
        return item("update", "ChartData", cd);
    }

    /** A chart view made by the UI manager as JS does. */
    <C extends Chart<?>> C chart(String type, Object... items) throws Exception {
        cls = type + "ChartView";
        // The view is created under root tag 1 with the dataSource prop as its initial props, so
        // the first items are applied when the view is created.
        JsSide.catalyst().invoke("UIManager", "createView", ++tag, cls, 1,
                Arguments.makeNativeMap(m("dataSource", m("dataSource", l(items)))));
        // The unchecked cast takes the chart type the caller expects; a mismatch fails only where
        // the result is assigned.
        return (C) ((ChartWrapperView) ui.resolveView(tag)).mChart;
    }

    void send(String prop, Map<String, Object> value) throws Exception {
        JsSide.catalyst().invoke("UIManager", "updateView", tag, cls, Arguments.makeNativeMap(m(prop, value)));
    }

    void props(Object... kv) throws Exception {
        send("props", m(kv));
    }

    void data(Object... items) throws Exception {
        send("dataSource", m("dataSource", l(items)));
    }

    static <S> S ds(Chart<?> c, int i) {
        return (S) c.getData().getDataSets().get(i);
    }

    static String labels(Chart<?> c) {
        String s = "";
        for (DataSet<?> d : c.getData().getDataSets()) s += d.getLabel();
        return s;
    }

    @Test
    public void barGroupedOrSingleThenLegendAndXAxis() throws Exception {
        BarChart c = chart("Bar", item("update", "ChartData", m("XVals", l("a", "b", "c"),
                        "DataSets", l(set(m(), 1, 2, 3), set(m(), 4, 5, 6))),
                "Legend", m("FormSize", 12.0, "Position", "ABOVE_CHART_LEFT"),
                "XAxis", m("Position", "BOTTOM")));
        XAxis x = c.getXAxis();
        // With two data sets the bars are grouped: each bar is 0.43 wide, and the second set's
        // second bar sits at x 1.73.
        assertEquals(0.43f, c.getBarData().getBarWidth(), 1e-5f);
        assertEquals(1.73f, ((BarDataSet) ds(c, 1)).getEntries().get(1).getX(), 1e-5f);
        // Three labels give an axis maximum of 3, and with centred labels, 1.4 falls under the
        // second label, "b".
        assertEquals(3f, x.getAxisMaximum(), 0f);
        assertTrue(x.isCenterAxisLabelsEnabled());
        assertEquals("b", x.getValueFormatter().getFormattedValue(1.4f, x));
        assertEquals(12f, c.getLegend().getFormSize(), 0f);
        assertEquals(Legend.LegendPosition.ABOVE_CHART_LEFT, c.getLegend().getPosition());
        assertEquals(XAxis.XAxisPosition.BOTTOM, x.getPosition());

        c = chart("Bar", update(l("a", "b"), set(m(), 1, 2)));
        // A single set keeps each entry at its index; two labels end the axis at 1, and the labels
        // are not centred.
        assertEquals(1f, ((BarDataSet) ds(c, 0)).getEntries().get(1).getX(), 0f);
        assertEquals(1f, c.getXAxis().getAxisMaximum(), 0f);
        assertFalse(c.getXAxis().isCenterAxisLabelsEnabled());
    }

    @Test
    public void lineFilledCubic() throws Exception {
        // "#00ff00" becomes the fill colour, and CubicEnabled selects cubic Bezier mode.
        LineChart c = chart("Line", update(null, set(m("DrawFilled", true, "DrawFilledColor", "#00ff00",
                "CubicEnabled", true), 1)));
        LineDataSet s = ds(c, 0);
        assertTrue(s.isDrawFilledEnabled());
        assertEquals(Color.GREEN, s.getFillColor());
        assertEquals(LineDataSet.Mode.CUBIC_BEZIER, s.getMode());
    }

    @Test
    public void pieSlicesCentreTextAndFormats() throws Exception {
        PieChart c = chart("Pie", update(l("x", "y", "z"), set(m("Colors", l("#ff0000", "#0000ff")), 5, 45, 50, 9)));
        PieDataSet s = ds(c, 0);
        // Four values give only three slices because there are three labels; the second slice
        // takes label "y" and the second colour.
        assertEquals(3, s.getEntries().size());
        assertEquals("y", s.getEntries().get(1).getLabel());
        assertEquals(Color.BLUE, (int) s.getColors().get(1));
        assertEquals(PieDataSet.ValuePosition.OUTSIDE_SLICE, s.getYValuePosition());
        assertEquals(Color.BLACK, s.getValueTextColor());
        // Turning on percent values also turns off slice text and switches to a percent formatter.
        props("CenterText", "mid", "DrawCenterText", false, "UsePercentValues", true);
        assertEquals("mid", c.getCenterText());
        assertFalse(c.isDrawCenterTextEnabled());
        assertFalse(c.isDrawSliceTextEnabled());
        assertTrue(s.getValueFormatter() instanceof PercentFormatter);
        // An empty props map resets the formatter, which then shows one decimal: 12.345 becomes
        // "12.3".
        props();
        assertEquals("12.3", s.getValueFormatter().getFormattedValue(12.345f));

        // Clean followed by update replaces the data. After props with no settings, slice text is
        // back on until DrawSliceText false turns it off.
        data(item("clean"), update(l("x", "y"), set(m("Colors", l("#ff0000")), 50, 50)));
        props();
        assertTrue(c.isDrawSliceTextEnabled());
        props("DrawSliceText", false);
        assertFalse(c.isDrawSliceTextEnabled());

        c = chart("Pie", update(null, set(m(), 1, 2)));
        assertEquals(2, ((PieDataSet) ds(c, 0)).getEntries().size());
    }

    @Test
    public void bubbleSizes() throws Exception {
        // A bubble entry takes x from Index, y from Val and its size from Size.
        BubbleChart c = chart("Bubble", update(null, m("Entry", l(m("Index", 2, "Val", 3, "Size", 7.5)))));
        BubbleEntry e = ((BubbleDataSet) ds(c, 0)).getEntries().get(0);
        assertEquals(l(2f, 3f, 7.5f), l(e.getX(), e.getY(), e.getSize()));
    }

    @Test
    public void candleHighLowOpenClose() throws Exception {
        // The candle value is a comma-separated string in high, low, open, close order, and the
        // Colors entry becomes the decreasing colour.
        CandleStickChart c = chart("Candle", update(null, set(m("Colors", l("#0000ff")), "12,8,9,11")));
        CandleDataSet s = ds(c, 0);
        CandleEntry e = s.getEntries().get(0);
        assertEquals(l(12f, 8f, 9f, 11f, 8f, 12f), l(e.getHigh(), e.getLow(), e.getOpen(), e.getClose(),
                c.getData().getYMin(), c.getData().getYMax()));
        assertEquals(Color.BLUE, s.getDecreasingColor());
    }

    @Test
    public void scatterShapesSizes() throws Exception {
        ScatterChart c = chart("Scatter", update(l("a", "b"), set(m("Shape", "CIRCLE", "ShapeSize", 20.0), 1), set(m("Shape", "HEART"), 3)));
        ScatterDataSet s = ds(c, 0);
        assertEquals(ScatterChart.ScatterShape.CIRCLE, s.getScatterShape());
        assertEquals(20f, s.getScatterShapeSize(), 0f);
        // Without Colors a scatter set is black; the second set asks for HEART and gets SQUARE.
        assertEquals(Color.BLACK, (int) s.getColors().get(0));
        assertEquals(ScatterChart.ScatterShape.SQUARE, ((ScatterDataSet) ds(c, 1)).getScatterShape());
        // Two labels give this scatter x axis a maximum of 1.5, unlike the bar chart's 1.
        assertEquals(1.5f, c.getXAxis().getAxisMaximum(), 0f);
    }

    @Test
    public void radarFilled() throws Exception {
        RadarChart c = chart("Radar", update(null, set(m("DrawFilled", true, "DrawFilledColor", "#123456"), 4, 5)));
        RadarDataSet s = ds(c, 0);
        assertTrue(s.isDrawFilledEnabled());
        // The hex colour gets full alpha, so "#123456" becomes 0xFF123456.
        assertEquals(0xFF123456, s.getFillColor());
        assertEquals(5f, s.getEntries().get(1).getValue(), 0f);
    }

    @Test
    public void propsUntilABadColour() throws Exception {
        LineChart c = chart("Line");
        // Enabled "False" disables touch.
        props("NoDataTextDescription", "none", "Description", "d", "DescriptionFontSize", 14,
                "DescriptionColor", "#ff0000", "Enabled", "False");
        assertEquals("none", c.getNoDataText());
        assertEquals("d", c.getDescription().getText());
        assertEquals(14f, c.getDescription().getTextSize(), 0f);
        assertEquals(Color.RED, c.getDescription().getTextColor());
        assertFalse(c.isTouchEnabled());
        // The bad colour stops this props pass: the no-data text is back at its default, the
        // description keeps "d", and touch stays off.
        props("DescriptionColor", "bad", "Enabled", "false");
        assertEquals("没有数据", c.getNoDataText());
        assertEquals("d", c.getDescription().getText());
        assertFalse(c.isTouchEnabled());
        // Lower-case "false" turns touch back on.
        props("Enabled", "false");
        assertTrue(c.isTouchEnabled());
    }

    @Test
    public void updateDelCleanInOrder() throws Exception {
        LineChart c = chart("Line", update(null, set(m("Label", "a"), 1)),
                update(null, set(m("Label", "b"), 2), set(m("Label", "c"), 3), set(m("Label", "d"), 4)));
        assertEquals("abcd", labels(c));
        // Deletion indexes apply one after another: removing 0 from abcd leaves bcd, and removing
        // 1 from that leaves bd.
        data(item("del", "ChartData", m("DataSets", l(m("Index", 0), m("Index", 1)))));
        assertEquals("bd", labels(c));
        // Items run in order, so clean followed by update leaves only the new set, e.
        data(item("clean"), update(null, set(m("Label", "e"), 5)));
        assertEquals("e", labels(c));
        data(item("clean"));
        assertNull(c.getData());
        // The second update's set has no Entry list; it stops the items, so neither g nor the
        // later h is added.
        data(update(null, set(m("Label", "f"), 1)), update(null, m("Label", "g")), update(null, set(m("Label", "h"), 1)));
        assertEquals("f", labels(c));
    }

    @Test
    public void selectionReachesJs() throws Exception {
        BarChart c = chart("Bar", update(l("a", "b"), set(m(), 1, 2), set(m(), 3, 4)));
        // Highlighting the first bar of the second set must reach JS as topSelect, carrying those
        // indices.
        c.highlightValue(((BarDataSet) ds(c, 1)).getEntries().get(0).getX(), 1);
        JSCall call = JsSide.next("RCTEventEmitter", "receiveEvent");
        assertEquals(l(tag, "topSelect"), l(call.args).subList(0, 2));
        assertEquals(m("datasetIndex", 1, "entryIndex", 0), ((ReadableMap) call.args[2]).toHashMap());
        assertEquals(m("registrationName", "onSelect"),
                ui.getViewManager(cls).getExportedCustomDirectEventTypeConstants().get("topSelect"));
    }
}
