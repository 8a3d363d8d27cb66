/*
 * Drives Android picture-in-picture for the video player and reports PiP state to JavaScript.
 * setPipParams builds the window's actions from getActions and sets auto-enter. On API 31 and
 * above, auto-enter goes through the params. Below 31, it goes through the autoEnablePip flag that
 * enterPipMode checks. Each action fires a "PIP_INTENT_NAME" broadcast to this package, which
 * pipActionReceiver gets once registerPipActionReceiver has run.
 */
package com.lorririo.modules

import android.app.PendingIntent
import android.app.PictureInPictureParams
import android.app.RemoteAction
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.drawable.Icon
import android.os.Build
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.WritableMap
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.lorririo.MainActivity
import com.lorririo.R
import com.lorririo.modules.video.VideoContainer
import reporting.CacheEditor
import model.KeyValuePair
import app.receivers.AppBroadcastReceiver
import se.a_2

class PictureInPictureManager(val reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

    internal var autoEnablePip: Boolean = false
    internal val pipActionReceiver: BroadcastReceiver = AppBroadcastReceiver(this, 7)
    val SEEK_INTERVAL_SECONDS = 10.0

    init {
        instance = this
    }

    /**
     * A live stream that is playing shows STOP instead of PAUSE, and anything not playing shows
     * PLAY.
     */
    private fun getMainActionInfo(isLive: Boolean, isPlaying: Boolean): KeyValuePair<String, Int> {
        return if (isPlaying) {
            if (isLive) {
                KeyValuePair("STOP", R.drawable.ic_stop)
            } else {
                KeyValuePair("PAUSE", R.drawable.ic_pause)
            }
        } else {
            KeyValuePair("PLAY", R.drawable.ic_play)
        }
    }

    private fun createRemoteAction(actionName: String, actionIcon: Int, requestCode: Int): RemoteAction {
        // Setting the package keeps the broadcast inside the app, and the action name travels as
        // the PIP_ACTION_NAME extra.
        val intent = Intent("PIP_INTENT_NAME").apply {
            `package` = reactContext.packageName
            putExtra("PIP_ACTION_NAME", actionName)
        }
        // Each action needs its own request code, because PendingIntents that differ only in
        // extras count as the same one. FLAG_UPDATE_CURRENT refreshes the extra when an intent is
        // reused.
        return RemoteAction(
            Icon.createWithResource(reactContext, actionIcon),
            actionName,
            actionName,
            PendingIntent.getBroadcast(
                reactContext,
                requestCode,
                intent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
        )
    }

    /**
     * For example, an on-demand video playing outside an ad yields REWIND, PAUSE, FASTFORWARD. A
     * live stream or an ad keeps only the main action. A missing controller or view counts as
     * duration 0, so it is treated as live.
     */
    internal fun getActions(isPlaying: Boolean, isAdPlaying: Boolean): List<RemoteAction> {
        // A stream without a known duration is treated as live
        val isLive = (VideoContainer.videoController?.ensureBcovView()?.durationLong ?: 0L) < 1L

        val mainAction = getMainActionInfo(isLive, isPlaying)

        val actions = mutableListOf(
            createRemoteAction(mainAction.key, mainAction.value, 0)
        )

        if (!isAdPlaying && !isLive) {
            // Index 0 puts rewind before the main action.
            actions.add(0, createRemoteAction("REWIND", R.drawable.ic_backward_10, 1))
            actions.add(createRemoteAction("FASTFORWARD", R.drawable.ic_forward_10, 2))
        }

        return actions
    }

    @ReactMethod
    fun checkPipCapability(promise: Promise) {
        try {
            val result: WritableMap = Arguments.createMap()
            result.putBoolean("isPipSupported", isPictureInPictureSupported())
            promise.resolve(result)
        } catch (e: Throwable) {
            // Records the error through CacheEditor.crashlytics() when that is non-null, then
            // rejects.
            CacheEditor.crashlytics()?.recordException(e)
            promise.reject(e)
        }
    }

    fun enterPipMode() {
        // On API 31 and above this does nothing, because setPipParams sets auto-enter in the
        // params there.
        if (autoEnablePip && Build.VERSION.SDK_INT < 31) {
            reactContext.currentActivity?.enterPictureInPictureMode(PictureInPictureParams.Builder().build())
        }
    }

    /**
     * Returns false when there is no current activity.
     */
    fun isPictureInPictureSupported(): Boolean =
        reactContext.currentActivity?.packageManager?.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE) ?: false

    fun registerPipActionReceiver() {
        MainActivity.instance?.registerReceiver(pipActionReceiver, IntentFilter("PIP_INTENT_NAME"), Context.RECEIVER_NOT_EXPORTED)
    }

    internal fun sendEvent(eventName: String, params: WritableMap?) {
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
            .emit(eventName, params)
    }

    /**
     * Emits pipModeChanged with the boolean under the key setPipMode. A failure is caught here and
     * is not thrown to the caller.
     */
    fun setPipMode(isPipMode: Boolean) {
        try {
            val params: WritableMap = Arguments.createMap()
            params.putBoolean("setPipMode", isPipMode)
            sendEvent("pipModeChanged", params)
        } catch (e: Exception) {
            a_2.c.c(e)
        }
    }

    fun setPipParams(pipReady: Boolean, isPlaying: Boolean, isAdPlaying: Boolean) {
        if (isPictureInPictureSupported()) {
            val builder = PictureInPictureParams.Builder().setActions(getActions(isPlaying, isAdPlaying))
            if (Build.VERSION.SDK_INT >= 31) {
                // Auto-enter is on only when PiP is ready and the video is playing.
                reactContext.currentActivity?.setPictureInPictureParams(builder.setAutoEnterEnabled(pipReady && isPlaying).build())
            } else {
                autoEnablePip = pipReady && isPlaying
                reactContext.currentActivity?.setPictureInPictureParams(builder.build())
            }
        }
    }

    fun unregisterPipActionReceiver() {
        try {
            // Unregistering a receiver that is not registered throws, and the exception is caught
            // here.
            MainActivity.instance?.unregisterReceiver(pipActionReceiver)
        } catch (e: Exception) {
            a_2.b("PIP_ACTION").c(e)
        }
    }

    override fun getName() = "PictureInPictureManager"

    companion object {
        lateinit var instance: PictureInPictureManager
    }
}
