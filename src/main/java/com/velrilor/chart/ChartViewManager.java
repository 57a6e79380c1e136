/*
 * Connects React Native's view manager contract to ChartWrapperView. The registered name comes
 * from the constructor and new views come from the factory. Prop updates go to the view unchanged,
 * and the view does all the parsing.
 */
package com.velrilor.chart;

import android.content.Context;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.Collections;
import java.util.Map;

/**
 * One view manager for every chart view: "props" feed setProperties, "dataSource" feeds setDataSource,
 * and a selection reaches JS as the direct event "topSelect" (onSelect).
 */
public class ChartViewManager extends SimpleViewManager<ChartWrapperView> {

    /**
     * Builds one view per call; ChartPackage passes constructor references of the chart view
     * classes.
     */
    public interface ViewFactory {
        ChartWrapperView create(Context context);
    }

    private final String mName;
    private final ViewFactory mFactory;

    public ChartViewManager(String name, ViewFactory factory) {
        mName = name;
        mFactory = factory;
    }

    @Override
    public String getName() {
        return mName;
    }

    @Override
    protected ChartWrapperView createViewInstance(ThemedReactContext reactContext) {
        // Each JS view instance gets its own chart view from the factory.
        return mFactory.create(reactContext);
    }

    @ReactProp(name = "props")
    public void setProps(ChartWrapperView view, ReadableMap props) {
        view.setProperties(props);
    }

    @ReactProp(name = "dataSource")
    public void setDataSource(ChartWrapperView view, ReadableMap dataSource) {
        view.setDataSource(dataSource);
    }

    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        // Maps the native event name that the view dispatches to the JS prop name that receives
        // it.
        return Collections.<String, Object>singletonMap("topSelect",
                Collections.singletonMap("registrationName", "onSelect"));
    }
}
