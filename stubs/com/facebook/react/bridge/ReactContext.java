// Stand-in for React Native's context: the app context plus the current activity, host lifecycle
// listeners, native modules and JavaScript modules. With no JavaScript here, a JavaScript module is a
// proxy that records each call in jsCalls.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import java.lang.ref.WeakReference;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;

public class ReactContext extends ContextWrapper {
    private final CopyOnWriteArraySet<LifecycleEventListener> lifecycleListeners = new CopyOnWriteArraySet<>();
    private WeakReference<Activity> currentActivity;
    private Map<String, NativeModule> nativeModules = Collections.emptyMap();
    public final List<List<Object>> jsCalls = Collections.synchronizedList(new ArrayList<>());

    public ReactContext(Context base) {
        super(base);
    }

    public void setNativeModules(Map<String, NativeModule> modules) {
        nativeModules = modules;
    }

    public Activity getCurrentActivity() {
        return currentActivity == null ? null : currentActivity.get();
    }

    public boolean hasCurrentActivity() {
        return getCurrentActivity() != null;
    }

    public boolean hasActiveReactInstance() {
        // Always true in this stub, unlike React Native, where it is false before an instance is
        // set up or after it is destroyed.
        return true;
    }

    public boolean hasActiveCatalystInstance() {
        // Always true here, unlike React Native, which reports whether its instance is alive.
        return true;
    }

    public NativeModule getNativeModule(String name) {
        return nativeModules.get(name);
    }

    public <T extends NativeModule> T getNativeModule(Class<T> type) {
        for (NativeModule m : nativeModules.values()) {
            if (type.isInstance(m)) return type.cast(m);
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public <T extends JavaScriptModule> T getJSModule(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) return method.invoke(this, args);
            List<Object> call = new ArrayList<>();
            call.add(type.getSimpleName() + "." + method.getName());
            if (args != null) call.addAll(Arrays.asList(args));
            jsCalls.add(call);
            return null;
        });
    }

    /** Sends an event to JavaScript's device event emitter. */
    public void emitDeviceEvent(String eventName, Object data) {
        getJSModule(com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, data);
    }

    public void addLifecycleEventListener(LifecycleEventListener listener) {
        lifecycleListeners.add(listener);
    }

    public void removeLifecycleEventListener(LifecycleEventListener listener) {
        lifecycleListeners.remove(listener);
    }

    public void onHostResume(Activity activity) {
        currentActivity = new WeakReference<>(activity);
        for (LifecycleEventListener l : lifecycleListeners) l.onHostResume();
    }

    public void onHostPause() {
        for (LifecycleEventListener l : lifecycleListeners) l.onHostPause();
    }

    public void onHostDestroy() {
        for (LifecycleEventListener l : lifecycleListeners) l.onHostDestroy();
        currentActivity = null;
    }

    public void runOnUiQueueThread(Runnable runnable) {
        UiThreadUtil.runOnUiThread(runnable);
    }
}
