// Stands in for Firebase Performance's DeviceCacheManager: a takes the context its cache reads from.
package com.google.firebase.perf.config;

import android.content.Context;

public class DeviceCacheManager {
    public Context context;

    public static void a(DeviceCacheManager manager, Context context) {
        manager.context = context;
    }
}
