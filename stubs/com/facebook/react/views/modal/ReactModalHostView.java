// Stands in for React Native's com.facebook.react.views.modal.ReactModalHostView (modal host view);
// k is its companion (the app's screen.ScreenMetrics), l the status bar height in px.
package com.facebook.react.views.modal;

import android.content.Context;
import android.view.ViewGroup;

import screen.ScreenMetrics;

public class ReactModalHostView extends ViewGroup {
    public static final ScreenMetrics k = new ScreenMetrics();
    public static int l;
    /** onRequestClose: what a back key press calls. */
    public Object d;

    public ReactModalHostView(Context context) {
        super(context);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }
}
