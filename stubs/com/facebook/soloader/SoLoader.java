// Stand-in for SoLoader: no native library is loaded on this host; it records what was asked.
package com.facebook.soloader;

import android.content.Context;
import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;

public class SoLoader {
    private static boolean initialized;
    private static final Set<String> loaded = new LinkedHashSet<>();

    public static void init(Context context, Object mapping) throws IOException {
        initialized = true;
    }

    public static void init(Context context, boolean nativeExopackage) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static boolean loadLibrary(String shortName) {
        return loaded.add(shortName);
    }
}
