/*
 * Tracks screen orientation for React Native, lets JavaScript lock or unlock it, and emits
 * "orientationWillChange" events with the screen width and height in dp. onHostResume starts a
 * broadcast receiver and an orientation listener, and onHostDestroy tears them down. The manual
 * lock methods record the requested orientation in manuallyForcedOrientation. isManuallyForced
 * compares that record with the activity's current request, and handleOrientationChanged uses the
 * result to release a manual lock when the device turns. The constructor stores itself in the
 * companion's instance.
 */
package com.lorririo.modules

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.DisplayMetrics
import android.view.OrientationEventListener
import android.view.View
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.LifecycleEventListener
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.lorririo.MainActivity
import listener.OrientationListener
import listener.ScreenOrientation
import app.receivers.AppBroadcastReceiver
import util.ErrorTextFormatter
import x8.a_2

class OrientationManager(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext),
    LifecycleEventListener {

    /**
     * Holds the last bucket chosen by handleOrientationChanged. It starts as portrait and changes
     * only when a reading lands in a different bucket.
     */
    var savedOrientation = Configuration.ORIENTATION_PORTRAIT
    internal var isReceiverRegistered = false
    lateinit var mOrientationListener: OrientationEventListener
    var manuallyForcedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED

    val reactContext: ReactApplicationContext
    internal val receiver: BroadcastReceiver = AppBroadcastReceiver(this, 6)

    init {
        this.reactContext = reactContext
        reactContext.addLifecycleEventListener(this)
        instance = this
    }

    private fun startReceivers() {
        // The flag makes repeated resumes a no-op. It is set only after registration, so a resume
        // with no activity tries again on the next resume.
        if (isReceiverRegistered) return
        val context = reactContext.currentActivity ?: return

        context.registerReceiver(
            receiver,
            IntentFilter("onConfigurationChanged"),
            Context.RECEIVER_NOT_EXPORTED
        )
        // Posting to the main looper sends an initial size event with a null configuration, so the
        // display metrics supply the dimensions.
        Handler(Looper.getMainLooper()).post {
            orientationWillChange(null)
        }
        val activity = reactContext.currentActivity

        mOrientationListener = OrientationListener(this, activity)
        mOrientationListener.enable()

        isReceiverRegistered = true
        return
    }

    private fun stopReceivers() {
        val context = reactContext.currentActivity ?: return
        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered.
        // That case is logged and leaves isReceiverRegistered unchanged.
        try {
            context.unregisterReceiver(this.receiver)
            if (::mOrientationListener.isInitialized) mOrientationListener.disable()
            isReceiverRegistered = false
        } catch (e: IllegalArgumentException) {
            a_2.h("ReactNative", "receiver already unregistered", e)
        }
    }

    /** @suppress */
    override fun getConstants(): Map<String, Any> {
        // Exposed to JavaScript as initialOrientation, the label of the current configuration
        // orientation.
        return ErrorTextFormatter.singletonMap("initialOrientation", this.getCurrentOrientation().label)
    }

    /** @suppress */
    override fun getName(): String {
        return "OrientationManager"
    }

    @ReactMethod
    fun listen() {
        // Do nothing, instead we set mOrientationListener up as soon as React Native is connected
        // instead of waiting for JS to say listen is needed
    }


    @ReactMethod
    @SuppressLint("SourceLockedOrientationActivity")
    fun lockToLandscapeManually() {
        val activity = reactContext.currentActivity ?: return
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        manuallyForcedOrientation = activity.requestedOrientation
    }

    @ReactMethod
    @SuppressLint("SourceLockedOrientationActivity")
    fun lockToPortraitManually() {
        val activity = reactContext.currentActivity ?: return
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        manuallyForcedOrientation = activity.requestedOrientation
    }

    @ReactMethod
    fun unlockAllOrientations() {
        val activity = reactContext.currentActivity ?: return
        // Unlocks only when the activity's request no longer matches the last manual lock. While a
        // manual lock is still in force, this call does nothing.
        if (!isManuallyForced()) {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            manuallyForcedOrientation = activity.requestedOrientation
        }
    }

    /**
     * Unlike the manual variants, this leaves manuallyForcedOrientation unchanged.
     */
    @ReactMethod
    @SuppressLint("SourceLockedOrientationActivity")
    fun lockToPortrait() {
        val context = reactContext.currentActivity ?: return
        context.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    @ReactMethod
    @SuppressLint("SourceLockedOrientationActivity")
    fun lockToLandscape() {
        val context = reactContext.currentActivity ?: return
        // Sensor landscape differs from the SCREEN_ORIENTATION_LANDSCAPE recorded by
        // lockToLandscapeManually, so after this call isManuallyForced is false even if that
        // manual lock was set.
        context.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
    }

    /**
     * A missing auto-rotate setting counts as disabled.
     */
    fun autoRotateEnabled(): Boolean =
        Settings.System.getInt(reactContext.contentResolver, "accelerometer_rotation", 0) == 1

    @SuppressLint("SourceLockedOrientationActivity")
    fun handleOrientationChanged(orientation: Int) {
        var newOrientation = this.savedOrientation
        // The reading is in degrees and falls into four buckets with gaps between them: 320–360 or
        // 0–40 is portrait, 50–130 reverse landscape, 140–220 reverse portrait and 230–310
        // landscape. A reading in a gap, such as 45, or outside 0–360, such as -1, keeps the saved
        // value.
        if ((orientation >= 320 && orientation < 361) || (orientation >= 0 && orientation <= 40)) {
            newOrientation = Configuration.ORIENTATION_PORTRAIT
        } else if (orientation <= 130 && orientation >= 50) {
            newOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
        } else if (orientation <= 220 && orientation >= 140) {
            newOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
        } else if (orientation <= 310 && orientation >= 230) {
            newOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
        if (newOrientation != this.savedOrientation) {
            // A manual lock still in force is released on the first bucket change. The activity is
            // unlocked only when auto-rotate is on, but the record is cleared either way, so a
            // later unlockAllOrientations takes effect.
            if (isManuallyForced()) {
                if (reactContext.currentActivity?.requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
                    if (autoRotateEnabled()) reactContext.currentActivity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                    manuallyForcedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                }
            }
            this.savedOrientation = newOrientation
        }
    }

    fun isManuallyForced(): Boolean {
        // Returns false when there is no activity, because a null request never equals the stored
        // Int.
        return reactContext.currentActivity?.requestedOrientation == manuallyForcedOrientation
    }

    /** @suppress */
    override fun onHostResume() {
        this.startReceivers()
    }

    /** @suppress */
    override fun onHostPause() {
    }

    /** @suppress */
    override fun onHostDestroy() {
        this.stopReceivers()
    }

    fun getCurrentOrientation(): ScreenOrientation {
        val config = this.reactApplicationContext.resources.configuration
        val orientation = config.orientation
        return ScreenOrientation.values().find { it.value == orientation } ?: ScreenOrientation.UNEXPECTED
    }

    internal fun getDisplayMetric(): DisplayMetrics {
        val metrics = DisplayMetrics()
        MainActivity.instance?.windowManager?.defaultDisplay?.getMetrics(metrics)
        return metrics
    }

    fun orientationWillChange(newConfig: Configuration?) {
        val map = Arguments.createMap()
        val metrics = getDisplayMetric()

        val widthDp: Float
        var heightDp: Float
        if (newConfig != null) {
            widthDp = newConfig.screenWidthDp.toFloat()
            heightDp = newConfig.screenHeightDp.toFloat()
        } else {
            val density = metrics.density
            widthDp = metrics.widthPixels / density
            heightDp = metrics.heightPixels / density
        }
        // A zero dimension ends the call here, and no event is sent.
        if (widthDp == 0.0f || heightDp == 0.0f) {
            return
        }
        val activity = reactContext.currentActivity
        val rootView = activity?.window?.decorView
        if (rootView != null) {
            // The decor view's bottom edge is converted from pixels to dp. It replaces the height
            // only in landscape with both the immersive-sticky and hide-navigation flags set.
            val insets = rootView.bottom
            val bottomPaddingDp = insets / metrics.density
            // In immersive landscape the full decor view height is reported
            if (widthDp > heightDp && (rootView.systemUiVisibility and (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)) == (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)) {
                heightDp = bottomPaddingDp
            }
        }
        map.putDouble("width", widthDp.toDouble())
        map.putDouble("height", heightDp.toDouble())
        // With no active React instance, the event is dropped.
        if (reactContext.hasActiveReactInstance()) {
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java).emit("orientationWillChange", map)
        }
    }

    companion object {
        private const val REACT_CLASS = "OrientationManager"
        lateinit var instance: OrientationManager
    }
}
