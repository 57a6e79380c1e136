/*
 * Registers a React Native module named "SmcManager" that bridges JavaScript and the native "smc"
 * library loaded in the static block. The constructor stores the React context in the shared
 * Context.reactContext field and passes the APK path to native code. It also installs one
 * process-wide marker listener that hands the JavaScript context pointer to nativeInit each time a
 * JS bundle finishes running. JavaScript calls request and dispatchEvent, which wrap their
 * arguments in JSON strings for native debug entry points. Native code calls back into the private
 * static runOnJsQueueThread and postMessage, which both do nothing until a context has been
 * stored.
 */
package com.velrilor.smc;

import android.os.Build;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMarker;
import com.facebook.react.bridge.ReactMarkerConstants;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JscBridge extends ReactContextBaseJavaModule {

    private final static String TAG = "SmcManager";

    public static String SmcReceived = "smc_received";

    /**
     * Static, so only the first instance registers a listener. It reads Context.reactContext when
     * the marker fires, so it uses whichever context was stored last.
     */
    private static ReactMarker.MarkerListener sMarkerListener = null;


    @Override
    public String getName() {
        return TAG;
    }

    static {
        // If the library is missing, only a warning is printed; later calls to the native methods
        // would then throw UnsatisfiedLinkError.
        try {
            System.loadLibrary("smc");
        } catch (UnsatisfiedLinkError e) {
            System.err.println("WARNING: Could not load smc library!");
        }
    }

    // 供原生代码调用，在JS队列线程上运行原生任务
    private static void runOnJsQueueThread() {
        if (Context.reactContext != null) {

            // On a device whose model equals "MC36", ignoring case, the native task runs directly
            // on the calling thread instead of being queued onto the JS thread.
            if ("MC36".equalsIgnoreCase(Build.MODEL)) {
                nativeRunOnJsQueueThread();
            } else {
                Context.reactContext.runOnJSQueueThread(new Runnable() {
                    @Override
                    public void run() {
                        nativeRunOnJsQueueThread();
                    }
                });
            }
        }
    }

    /**
     * 供原生代码调用，发送事件到前端
     * @param json_params
     */
    private static void postMessage(final String json_params) {
        if (Context.reactContext != null) {
            // Parsing and emitting happen on the UI queue thread. A malformed JSON string or a
            // failed conversion is only printed, and no event is emitted.
            Context.reactContext.runOnUiQueueThread(new Runnable() {

                @Override
                public void run() {
                    try {
                        JSONObject jsonObj = new JSONObject(json_params);
                        // 把jsonObj转成WritableMap
                        WritableMap paramsMap = JsonUtils.jsonToReact(jsonObj);
                        // JS listeners subscribe under the name in SmcReceived, which getConstants
                        // also exposes so the JS side can read the same event name.
                        Context.reactContext
                                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                                .emit(SmcReceived, paramsMap);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public Map<String, Object> getConstants() {
        final Map<String, Object> constants = new HashMap<>();
        constants.put("SmcReceived", SmcReceived);
        return constants;
    }

    public JscBridge(ReactApplicationContext reactContext) {
        super(reactContext);
        Context.reactContext = reactContext;
        if (sMarkerListener == null) {
            sMarkerListener = new ReactMarker.MarkerListener() {
                @Override
                public void logMarker(
                        ReactMarkerConstants name,
                        @javax.annotation.Nullable String tag,
                        int instanceKey) {
                    // This fires on every bundle run end, so a reload calls nativeInit again with
                    // the current JS context pointer.
                    if (name.equals(ReactMarkerConstants.RUN_JS_BUNDLE_END)) {
                        nativeInit(Context.reactContext.getJavaScriptContextHolder().get());
                    }
                }
            };
            ReactMarker.addListener(sMarkerListener);
        }
        // sourceDir is the path of the installed base APK.
        nativeSetApkPath(reactContext.getApplicationInfo().sourceDir);
    }

    @ReactMethod
    public void initSmc() {
    }

    @ReactMethod
    public void request(String addr, boolean reset) {
        // A JSONException is only logged; whatever was put so far is still serialized and sent.
        JSONObject request = new JSONObject();
        try {
            request.put("msg", addr);
            request.put("reset", reset);
        } catch (JSONException ex) {
            System.err.println(ex.toString());
        }
        nativeDebugRequest(request.toString());
    }

    @ReactMethod
    public void dispatchEvent(String eventType, String id, ReadableMap params) {
        JSONObject request = new JSONObject();
        try {
            request.put("eventType", eventType);
            request.put("key", id);
            // The ReadableMap is converted to a JSONObject so the whole request serializes as one
            // JSON string, e.g. {"eventType":...,"key":...,"params":{...}}.
            JSONObject json_params = JsonUtils.react2json(params);
            request.put("params", json_params);
        } catch (JSONException ex) {
            System.err.println(ex.toString());
        }

        nativeDebugDispatchEvent(request.toString());
    }

    private native static void nativeInit(long jsc);
    private native static void nativeSetApkPath(String apkPath);
    private native static void nativeRunOnJsQueueThread();
    private native static void nativeDebugRequest(String json);
    private native static void nativeDebugDispatchEvent(String json);
}
