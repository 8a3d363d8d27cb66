// Stands in for React Native's UI manager module: owns the native view registry and runs UI blocks
// on it on the UI thread.
package com.facebook.react.uimanager;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.UiThreadUtil;

public class UIManagerModule extends ReactContextBaseJavaModule {
    private final NativeViewHierarchyManager viewHierarchyManager = new NativeViewHierarchyManager();

    public UIManagerModule(ReactApplicationContext context) {
        super(context);
    }

    @Override
    public String getName() {
        return "UIManager";
    }

    public NativeViewHierarchyManager getNativeViewHierarchyManager() {
        return viewHierarchyManager;
    }

    public void addUIBlock(UIBlock block) {
        UiThreadUtil.runOnUiThread(() -> block.execute(viewHierarchyManager));
    }
}
