// Stand-in for React Native's root view: the surface that would show the JavaScript app. With no
// JavaScript here, it starts the instance (native modules created) and keeps the app key it shows.
package com.facebook.react;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

public class ReactRootView extends FrameLayout {
    private ReactInstanceManager reactInstanceManager;
    private String appKey;
    private Bundle appProperties;
    private boolean fabric;

    public ReactRootView(Context context) {
        super(context);
    }

    public void startReactApplication(ReactInstanceManager manager, String moduleName, Bundle initialProperties) {
        reactInstanceManager = manager;
        appKey = moduleName;
        appProperties = initialProperties;
        manager.createReactContext();
    }

    public void unmountReactApplication() {
        reactInstanceManager = null;
    }

    public ReactInstanceManager getReactInstanceManager() {
        return reactInstanceManager;
    }

    public String getJSModuleName() {
        return appKey;
    }

    public Bundle getAppProperties() {
        return appProperties;
    }

    public void setIsFabric(boolean fabric) {
        this.fabric = fabric;
    }

    public boolean isFabric() {
        return fabric;
    }
}
