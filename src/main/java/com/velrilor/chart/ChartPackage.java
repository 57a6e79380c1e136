/*
 * Hands React Native one ChartViewManager per chart type. Each manager pairs the JS component name
 * with a constructor reference, so one manager class serves all seven chart views.
 */
package com.velrilor.chart;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Registers the seven chart views' managers with React Native. It supplies no native modules.
 */
public class ChartPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // JS uses each name string as the native component name, and the test builds views from
        // the chart type with "ChartView" appended. A new chart type needs both an entry here and
        // a matching ChartWrapperView subclass.
        return Arrays.<ViewManager>asList(
                new ChartViewManager("BarChartView", BarChartView::new),
                new ChartViewManager("LineChartView", LineChartView::new),
                new ChartViewManager("PieChartView", PieChartView::new),
                new ChartViewManager("BubbleChartView", BubbleChartView::new),
                new ChartViewManager("CandleChartView", CandleChartView::new),
                new ChartViewManager("ScatterChartView", ScatterChartView::new),
                new ChartViewManager("RadarChartView", RadarChartView::new));
    }
}
