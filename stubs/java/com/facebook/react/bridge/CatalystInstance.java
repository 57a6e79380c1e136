// Stand-in for React Native's CatalystInstance: the native module registry, the JS queue thread, and
// the JS side's two ends: invoke() calls a @ReactMethod as JS would, and every call Java makes into JS
// (JS modules, callbacks, promises) is queued in order as a JSCall for whoever plays the JS side.
package com.facebook.react.bridge;

import android.os.Handler;
import android.os.HandlerThread;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class CatalystInstance {
    private final Map<String, NativeModule> mModules = new LinkedHashMap<>();
    private final LinkedBlockingQueue<JSCall> mJSCalls = new LinkedBlockingQueue<>();
    private final HandlerThread mJSThread = new HandlerThread("mqt_js");
    private final Handler mJSHandler;

    public CatalystInstance(List<NativeModule> modules) {
        addNativeModules(modules);
        mJSThread.start();
        mJSHandler = new Handler(mJSThread.getLooper());
    }

    public void addNativeModules(List<NativeModule> modules) {
        for (NativeModule module : modules) {
            // A later module with the same name silently replaces the earlier one, where React
            // Native throws unless override is allowed.
            mModules.put(module.getName(), module);
        }
    }

    public NativeModule getNativeModule(String name) {
        return mModules.get(name);
    }

    public <T extends NativeModule> T getNativeModule(Class<T> moduleInterface) {
        for (NativeModule module : mModules.values()) {
            if (moduleInterface.isInstance(module)) {
                return moduleInterface.cast(module);
            }
        }
        return null;
    }

    void runOnJSQueueThread(Runnable runnable) {
        mJSHandler.post(runnable);
    }

    @SuppressWarnings("unchecked")
    <T extends JavaScriptModule> T getJSModule(final Class<T> jsInterface) {
        // A new recording proxy is made on each call, unlike React Native, which caches one per
        // interface.
        return (T) Proxy.newProxyInstance(jsInterface.getClassLoader(), new Class<?>[]{jsInterface},
                (proxy, method, args) -> {
                    mJSCalls.add(new JSCall(jsInterface.getSimpleName(), method.getName(), args));
                    return null;
                });
    }

    /** JS calling a native method: Callback and Promise parameters are made here, the rest come from args. */
    public void invoke(String moduleName, String methodName, Object... args) throws Exception {
        NativeModule module = mModules.get(moduleName);
        final String target = moduleName + "." + methodName;
        for (Method method : module.getClass().getMethods()) {
            if (method.getName().equals(methodName) && method.isAnnotationPresent(ReactMethod.class)) {
                Class<?>[] types = method.getParameterTypes();
                Object[] values = new Object[types.length];
                int next = 0;
                for (int i = 0; i < types.length; i++) {
                    if (types[i] == Callback.class) {
                        // This callback queues a call every time it is invoked, while React
                        // Native's throws on a second invocation.
                        values[i] = (Callback) result -> mJSCalls.add(new JSCall("Callback", target, result));
                    } else if (types[i] == Promise.class) {
                        values[i] = new Promise() {
                            @Override
                            public void resolve(Object value) {
                                mJSCalls.add(new JSCall("Promise", "resolve", new Object[]{value}));
                            }

                            @Override
                            public void reject(String code, String message) {
                                mJSCalls.add(new JSCall("Promise", "reject", new Object[]{code, message}));
                            }
                        };
                    } else {
                        Object value = args[next++];
                        values[i] = types[i] == int.class ? ((Number) value).intValue()
                                : types[i] == double.class ? ((Number) value).doubleValue() : value;
                    }
                }
                method.invoke(module, values);
                return;
            }
        }
        throw new NoSuchMethodException(target);
    }

    /** The next call Java made into JS, or null after the timeout. */
    public JSCall nextJSCall(long timeoutMs) throws InterruptedException {
        return mJSCalls.poll(timeoutMs, TimeUnit.MILLISECONDS);
    }

    public void destroy() {
        for (NativeModule module : mModules.values()) {
            module.onCatalystInstanceDestroy();
        }
        mJSThread.quitSafely();
    }
}
