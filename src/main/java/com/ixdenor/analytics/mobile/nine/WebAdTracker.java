package com.ixdenor.analytics.mobile.nine;

import android.app.Activity;
import android.support.annotation.UiThread;

/**
 * <p>This interface provides the Web Ad Tracking functionality.</p>
 */
@UiThread
public interface WebAdTracker {

    /**
     * This method starts tracking an ad.
     */
    void startTracking();

    /**
     * This method stops tracking an ad.
     */
    void stopTracking();

    /**
     * <p>This method registers a listener with the tracker.</p>
     *
     * @param listener TrackerListener object to be registered with the current
     *                 tracker
     */
    void setListener(TrackerListener listener);

    /**
     * <p>This method removes the listener from the tracker.</p>
     */
    void removeListener();

    /**
     * This method sets the current activity manually.
     *
     * This method should always be called on the UI thread.
     *
     * @param activity: the current parent activity
     */
    @Deprecated
    void setActivity(Activity activity);
}
