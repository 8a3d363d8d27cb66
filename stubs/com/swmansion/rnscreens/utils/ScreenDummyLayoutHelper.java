// Stands in for react-native-screens' ScreenDummyLayoutHelper: the latest helper made is kept in k for native code to reach.
package com.swmansion.rnscreens.utils;

import android.content.Context;

import java.lang.ref.WeakReference;

public final class ScreenDummyLayoutHelper {
    public static WeakReference<Object> k = new WeakReference<>(null);

    public final Context context;

    public ScreenDummyLayoutHelper(Context context) {
        this.context = context;
        k = new WeakReference<>(this);
    }
}
