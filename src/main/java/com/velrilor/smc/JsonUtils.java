/*
 * Converts bridge maps to JSON by way of a plain HashMap. It converts JSON back by rebuilding Java
 * maps and lists recursively before handing them to Arguments.
 */
package com.velrilor.smc;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Converts between the bridge's maps and JSON, nested maps and arrays included.
 */
public class JsonUtils {

    public static JSONObject react2json(ReadableMap map) {
        // toHashMap returns nested maps and arrays as Java collections, so the nesting carries
        // over into the JSONObject.
        return new JSONObject(map.toHashMap());
    }

    public static String react2jsonstr(ReadableMap map) {
        return react2json(map).toString();
    }

    public static WritableMap jsonToReact(JSONObject json) throws JSONException {
        return Arguments.makeNativeMap(toMap(json));
    }

    /**
     * Walks every key, so key order in the result follows the HashMap, not the JSON text.
     */
    private static Map<String, Object> toMap(JSONObject json) throws JSONException {
        Map<String, Object> map = new HashMap<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, toJava(json.get(key)));
        }
        return map;
    }

    private static Object toJava(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            return toMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toJava(array.get(i)));
            }
            return list;
        }
        // JSONObject.NULL is a marker object, not Java null; turning it into null gives the bridge
        // map a null entry.
        return value == JSONObject.NULL ? null : value;
    }
}
