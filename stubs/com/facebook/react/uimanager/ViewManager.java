// Stand-in for React Native's view manager: creates the native view of a JavaScript component and
// hears when a batch of props is done and when the view is dropped.
package com.facebook.react.uimanager;

import android.view.View;

public abstract class ViewManager<T extends View, C> {
    public abstract String getName();

    protected abstract T createViewInstance(ThemedReactContext reactContext);

    public T createView(ThemedReactContext reactContext) {
        return createViewInstance(reactContext);
    }

    /** Called after each batch of props has been applied to the view. */
    protected void onAfterUpdateTransaction(T view) {
    }

    /** Called when the view is removed from the screen for good. */
    public void onDropViewInstance(T view) {
    }

    public java.util.Map<String, Object> getExportedCustomBubblingEventTypeConstants() {
        return null;
    }
}
