// Stand-in for React Native's WritableNativeArray: a plain Java list.
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.List;

public class WritableNativeArray implements WritableArray {
    private final List<Object> mValues = new ArrayList<>();

    static Object toJava(Object value) {
        return value instanceof ReadableMap ? ((ReadableMap) value).toHashMap()
                : value instanceof ReadableArray ? ((ReadableArray) value).toArrayList() : value;
    }

    @Override
    public int size() {
        return mValues.size();
    }

    @Override
    public String getString(int index) {
        return (String) mValues.get(index);
    }

    @Override
    public ReadableMap getMap(int index) {
        return (ReadableMap) mValues.get(index);
    }

    @Override
    public ArrayList<Object> toArrayList() {
        ArrayList<Object> list = new ArrayList<>();
        for (Object value : mValues) {
            // Integers pushed with pushInt stay Integer here, while React Native's toArrayList
            // gives every number as a Double.
            list.add(toJava(value));
        }
        return list;
    }

    void add(Object value) {
        mValues.add(value);
    }

    @Override
    public void pushString(String value) {
        mValues.add(value);
    }

    @Override
    public void pushInt(int value) {
        mValues.add(value);
    }

    @Override
    public void pushMap(ReadableMap value) {
        mValues.add(value);
    }

    @Override
    public String toString() {
        return mValues.toString();
    }
}
