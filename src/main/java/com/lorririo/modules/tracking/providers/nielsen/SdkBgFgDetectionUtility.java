/*
 * Reports foreground and background changes to AppLaunchMeasurementManager by counting the
 * Application's activities that have started and not yet stopped. Foreground is reported when the
 * count goes from 0 to 1, and background when a stop brings it back to 0. Each
 * handleSdkLifecycleEvents call registers a new callback with its own count, so calling it twice
 * reports each change twice.
 */
package com.lorririo.modules.tracking.providers.nielsen;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.nielsen.app.sdk.AppLaunchMeasurementManager;

public class SdkBgFgDetectionUtility {

    /**
     * When null, handleSdkLifecycleEvents only logs a warning and registers nothing.
     */
    private Application app = null;

    public SdkBgFgDetectionUtility(Application app){
        this.app = app;
    }


    /**
     * Use this API to detect and handle the sdk lifecycle events.
     * This API makes use of the ActivityLifecycleCallbacks registered to the
     * Application Context of the application to decide if the application has
     * transitioned to background or foreground.
     */
    @TargetApi(14)
    public void handleSdkLifecycleEvents(){
        if (android.os.Build.VERSION.SDK_INT >= 14 && app != null) {
            app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                // Tracks started activities. For example, A starts (0 to 1, foreground), B starts
                // (2), A stops (1), and B stops (0, background), so moving between activities
                // never reports background.
                private int activityCount = 0;

                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                public void onActivityDestroyed(Activity activity) {
                }

                public void onActivityPaused(Activity activity) {
                }

                public void onActivityResumed(Activity activity) {
                }

                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                public void onActivityStarted(Activity activity) {
                    if (activityCount == 0) {
                        AppLaunchMeasurementManager.appInForeground(app.getApplicationContext());
                        Log.d("SdkBgFgDetectionUtility", "App running in foreground");
                        activityCount++;
                    }
                    else if (activityCount > 0) {
                        activityCount++;
                    }
                }

                public void onActivityStopped(Activity activity) {
                    // The decrement comes before the check, so only the stop that leaves exactly
                    // zero activities running reports background.
                    activityCount--;
                    if (activityCount == 0) {
                        AppLaunchMeasurementManager.appInBackground(app.getApplicationContext());
                        Log.d("SdkBgFgDetectionUtility", "App going to background");
                    }
                }
            });
        } else {
            Log.w("SdkBgFgDetectionUtility", "Cannot detect background/foreground states automatically as the android version is below ICS(API Level 14)");
        }
    }

}
