// Stand-in for React Native's new-architecture host: it serves the context of the app's instance manager.
package com.facebook.react.runtime;

import android.app.Activity;
import android.content.Context;
import com.facebook.react.ReactHost;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

public class ReactHostImpl implements ReactHost {
    private final Context context;
    private final ReactNativeHost reactNativeHost;

    public ReactHostImpl(Context context, ReactNativeHost reactNativeHost) {
        this.context = context;
        this.reactNativeHost = reactNativeHost;
    }

    @Override
    public ReactContext getCurrentReactContext() {
        return reactNativeHost.getReactInstanceManager().getCurrentReactContext();
    }

    /** The activity of the current React context, or null while there is none. */
    public Activity getLastUsedActivity$ReactAndroid_release() {
        ReactContext context = getCurrentReactContext();
        return context == null ? null : context.getCurrentActivity();
    }

    /** A JS-queue thread's exception: the default host delegate rethrows it. */
    public static void k(ReactHostImpl host, Exception e) {
        throw e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
    }

    /** The default back press: handed to the last used activity when it handles back presses itself. */
    public static void f(ReactHostImpl host) {
        Activity activity = host.getLastUsedActivity$ReactAndroid_release();
        if (activity instanceof DefaultHardwareBackBtnHandler) ((DefaultHardwareBackBtnHandler) activity).invokeDefaultOnBackPressed();
    }
}
