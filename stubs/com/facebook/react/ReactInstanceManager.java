// Stand-in for React Native's instance manager. The JavaScript side is absent: the manager creates the
// context and every package's native modules and view managers, registers them by name, and lets a caller
// invoke a module's @ReactMethod by name as JavaScript would. Like React Native it adds the core UI manager first.
package com.facebook.react;

import android.app.Activity;
import android.content.Context;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.uimanager.ViewManager;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ReactInstanceManager {
    private final Context context;
    private final List<ReactPackage> packages;
    private final String jsMainModuleName;
    private ReactApplicationContext reactContext;
    private final Map<String, NativeModule> modules = new LinkedHashMap<>();
    private final Map<String, ViewManager> viewManagers = new LinkedHashMap<>();

    public ReactInstanceManager(Context context, List<ReactPackage> packages, String jsMainModuleName) {
        this.context = context;
        this.packages = packages;
        this.jsMainModuleName = jsMainModuleName;
    }

    public String getJSMainModuleName() {
        return jsMainModuleName;
    }

    public List<ReactPackage> getPackages() {
        return packages;
    }

    /** Creates the context and the native side of every package once. */
    public synchronized ReactApplicationContext createReactContext() {
        if (reactContext == null) {
            reactContext = new ReactApplicationContext(context);
            // React Native's core package: the UI manager that owns the native views by tag.
            modules.put("UIManager", new com.facebook.react.uimanager.UIManagerModule(reactContext));
            for (ReactPackage p : packages) {
                for (NativeModule m : p.createNativeModules(reactContext)) {
                    modules.put(m.getName(), m);
                    m.initialize();
                }
                for (ViewManager v : p.createViewManagers(reactContext)) {
                    viewManagers.put(v.getName(), v);
                }
            }
            reactContext.setNativeModules(modules);
        }
        return reactContext;
    }

    public ReactApplicationContext getCurrentReactContext() {
        return reactContext;
    }

    public Map<String, NativeModule> getModules() {
        return modules;
    }

    public Map<String, ViewManager> getViewManagers() {
        return viewManagers;
    }

    /** Calls a module's @ReactMethod by name with the given arguments, as the JavaScript bridge would. */
    public Object callMethod(String moduleName, String methodName, Object... args) throws Exception {
        NativeModule module = createReactContext().getNativeModule(moduleName);
        if (module == null) throw new IllegalArgumentException("No native module " + moduleName);
        for (Method m : module.getClass().getMethods()) {
            if (m.getName().equals(methodName) && m.isAnnotationPresent(ReactMethod.class)
                    && m.getParameterCount() == args.length) {
                try {
                    return m.invoke(module, args);
                } catch (InvocationTargetException e) {
                    throw (Exception) (e.getCause() instanceof Exception ? e.getCause() : e);
                }
            }
        }
        throw new IllegalArgumentException("No method " + moduleName + "." + methodName);
    }

    public void onHostResume(Activity activity) {
        createReactContext().onHostResume(activity);
    }

    public void onHostPause() {
        if (reactContext != null) reactContext.onHostPause();
    }

    public void onHostDestroy() {
        if (reactContext != null) reactContext.onHostDestroy();
    }

    public void destroy() {
        if (reactContext != null) {
            for (NativeModule m : modules.values()) m.invalidate();
            reactContext.onHostDestroy();
        }
        reactContext = null;
        modules.clear();
        viewManagers.clear();
    }

    /** Tells each listener that the context is ready. */
    public static void f(ReactInstanceManager manager, ReactInstanceEventListener[] listeners, ReactApplicationContext context) {
        for (ReactInstanceEventListener listener : listeners) {
            listener.onReactContextInitialized(context);
        }
    }
}
