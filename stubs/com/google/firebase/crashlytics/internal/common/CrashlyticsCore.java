// Stands in for Crashlytics' CrashlyticsCore: keeps the non-fatal exceptions logged with their custom keys; nothing is sent.
package com.google.firebase.crashlytics.internal.common;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CrashlyticsCore {
    public final List<Throwable> nonFatals = new ArrayList<>();
    public final List<Map<?, ?>> nonFatalKeys = new ArrayList<>();

    /** Records one non-fatal exception and its keys. */
    public static void i(CrashlyticsCore core, Throwable throwable, Map<?, ?> customKeys) {
        synchronized (core) {
            core.nonFatals.add(throwable);
            core.nonFatalKeys.add(customKeys);
        }
    }
}
