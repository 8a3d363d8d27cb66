package com.ixdenor.analytics.mobile.nine;

import android.app.Activity;
import android.support.annotation.UiThread;

/**
 * A Tracker for watching native display ads.
 *
 * This class should be confined to the UI Thread.
 */
@UiThread
public interface NativeDisplayTracker {

    void startTracking();

    void stopTracking();

    void setListener(TrackerListener listener);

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

    /**
     * This method is used for reporting a user-interaction event.
     *
     * @param eventType The user-interaction type.
     */
    void reportUserInteractionEvent(MoatUserInteractionType eventType);

    /**
     * The interaction kinds accepted by reportUserInteractionEvent.
     */
    enum MoatUserInteractionType {TOUCH, CLICK}
}
