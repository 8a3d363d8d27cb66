// Stands in for SoLoader's NativeDeps (renamed t_2): the native dependency table, loaded once under a write lock (f: loading now).
package com.facebook.soloader;

import android.content.Context;

import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class t_2 {
    public static final ReentrantReadWriteLock g = new ReentrantReadWriteLock();
    public static boolean f;
    public static boolean loaded;

    private t_2() {}

    /** Reads the app's native dependency table; nothing to read in this build. */
    public static void h(Context context, boolean extractToDisk) {
        loaded = true;
    }
}
