// Stand-in for React Native's Arguments: makes maps and arrays for the bridge.
package com.facebook.react.bridge;

import java.util.List;
import java.util.Map;

public class Arguments {
    public static WritableMap createMap() {
        return new WritableNativeMap();
    }

    public static WritableArray createArray() {
        return new WritableNativeArray();
    }

    /** A bridge map from plain Java values: nested maps and lists become maps and arrays. */
    public static WritableNativeMap makeNativeMap(Map<String, Object> values) {
        WritableNativeMap map = new WritableNativeMap();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            map.put(entry.getKey(), fromJava(entry.getValue()));
        }
        return map;
    }

    public static WritableNativeArray makeNativeArray(List<?> values) {
        WritableNativeArray array = new WritableNativeArray();
        for (Object value : values) {
            array.add(fromJava(value));
        }
        return array;
    }

    @SuppressWarnings("unchecked")
    private static Object fromJava(Object value) {
        return value instanceof Map ? makeNativeMap((Map<String, Object>) value)
                : value instanceof List ? makeNativeArray((List<?>) value)
                : value instanceof Number && !(value instanceof Integer) ? ((Number) value).doubleValue() : value;
    }
}
