/*
 * Static helpers around one shared MoatFactory: a ReactiveVideoTracker is built from a plugin made
 * from the source string, and ad metadata and events are then forwarded to that tracker, with a
 * null tracker turning each forward into a no-op.
 */
package com.lorririo.modules.tracking.providers.moat;

import android.view.View;

import com.ixdenor.analytics.mobile.nine.MoatAdEvent;
import com.ixdenor.analytics.mobile.nine.MoatFactory;
import com.ixdenor.analytics.mobile.nine.ReactiveVideoTracker;
import com.ixdenor.analytics.mobile.nine.ReactiveVideoTrackerPlugin;

import java.util.Map;

public class MoatDispatcher {
    
    /**
     * Created once when the class loads and shared by every createCustomTracker call.
     */
    static MoatFactory factory = MoatFactory.create();

    public static ReactiveVideoTracker createCustomTracker(String source) {
        return factory.createCustomTracker(getPlugin(source));
    }
   
    /**
     * Builds a new plugin on each call; nothing is cached.
     */
    public static ReactiveVideoTrackerPlugin getPlugin(String source) {
        return new ReactiveVideoTrackerPlugin(source);
    }
   
    /**
     * Callers may pass a null tracker; nothing is then sent.
     */
    public static void trackVideoAd(ReactiveVideoTracker customTracker, Map<String, String> metadata, Integer duration, View view) {
        if(customTracker != null) {
            customTracker.trackVideoAd(metadata, duration, view);
        }
    }

    public static void dispatchEvent(ReactiveVideoTracker customTracker, MoatAdEvent event) {
        if(customTracker != null) {
            customTracker.dispatchEvent(event);
        }
    }
    
}
