// Stand-in for React Native's Fabric UI manager; no renderer runs here, it holds its context.
// The static accessors (renamed k/i/l/b/c) reach the mount-report state: the scheduled flag, the
// surface tags mounted since the last report, the renderer binding, and whether it is destroyed.
package com.facebook.react.fabric;

import com.facebook.react.bridge.ReactApplicationContext;

import java.util.ArrayList;
import java.util.List;

public class FabricUIManager {
    public final ReactApplicationContext reactContext;
    public boolean mountReportScheduled;
    public List<Integer> surfaceIdsWithPendingMountNotification = new ArrayList<>();
    public FabricUIManagerBinding binding;
    public boolean destroyed;

    public FabricUIManager(ReactApplicationContext reactContext) {
        this.reactContext = reactContext;
    }

    public static void k(FabricUIManager ui, boolean scheduled) {
        ui.mountReportScheduled = scheduled;
    }

    public static List<Integer> i(FabricUIManager ui) {
        return ui.surfaceIdsWithPendingMountNotification;
    }

    public static void l(FabricUIManager ui, List<Integer> tags) {
        ui.surfaceIdsWithPendingMountNotification = tags;
    }

    public static FabricUIManagerBinding b(FabricUIManager ui) {
        return ui.binding;
    }

    public static boolean c(FabricUIManager ui) {
        return ui.destroyed;
    }
}
