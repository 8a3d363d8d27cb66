package com.ixdenor.analytics.mobile.nine;

import android.app.Application;
import android.support.annotation.UiThread;

/**
 * Entry point binding the tracking functionality to the app.
 */
public abstract class MoatAnalytics {

    /** Singleton instance declaration. */
    private static MoatAnalytics instance;

    /**
     * Returns the singleton of this class. Falls back to a no-op instance if the
     * implementation cannot be created.
     *
     * @return the singleton.
     */
    public static synchronized MoatAnalytics getInstance() {
        // synchronized makes concurrent first calls create a single instance.
        if (instance == null) {
            try {
                instance = new MoatAnalyticsImpl();
            } catch (Exception e) {
                // Any Exception from construction installs the no-op instance permanently, because
                // instance is no longer null and construction is never retried. An Error
                // propagates and leaves instance null.
                MoatErrorLogger.logException(e);
                instance = new MoatNoOpHolder.NoOpMoatAnalytics();
            }
        }

        return instance;
    }

    /**
     * Starts the SDK using a default set of configuration options.
     *
     * @param application The application in which the SDK is being used.
     */
    public abstract void start(Application application);

    /**
     * Starts the SDK with non-default options.
     *
     * @param moatOptions The values chosen for a set of configuration options.
     * @param application The application in which the SDK is being used.
     */
    public abstract void start(MoatOptions moatOptions, Application application);

    /**
     * Prepares the SDK for tracking a native display ad.
     *
     * Please call this method on the UI thread.
     *
     * @param uid Identifier passed to the SDK.
     */
    @UiThread
    public abstract void prepareNativeDisplayTracking(String uid);
}
