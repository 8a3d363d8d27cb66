package com.lorririo.moengage

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.moengage.inapp.MoEInAppHelper
import com.moengage.pushbase.MoEPushHelper
import logging.ErrorReporter
import java.util.LinkedHashSet

/**
 * React Native module for MoEngage integration.
 * Provides methods for push permission status, in-app contexts, in-apps and nudges.
 */
class MoEngageModule(val reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

    companion object {
        private const val TAG = "MoEngageModule"
        private const val MODULE_NAME = "MoEngageModule"
    }

    override fun getName(): String = MODULE_NAME

    /**
     * Notifies MoEngage about the current push notification permission status.
     * @param isGranted true if notification permission is granted, false otherwise
     * @param promise Promise to resolve/reject the operation
     */
    @ReactMethod
    fun notifyPushPermission(isGranted: Boolean, promise: Promise) {
        // resolve(true) is reached only after the SDK call returns. Any exception is reported and
        // rejects the promise with code NOTIFY_PUSH_PERMISSION_ERROR.
        try {
            "[MoEngageModule] \uD83D\uDD14 Notifying push permission status: $isGranted"

            MoEPushHelper.getInstance().pushPermissionResponse(
                reactApplicationContext,
                isGranted
            )

            promise.resolve(true)
        } catch (e: Exception) {
            ErrorReporter.tag(TAG).errorWithMessage(null, "Failed to notify push permission: ${e.message}")
            promise.reject("NOTIFY_PUSH_PERMISSION_ERROR", "Failed to notify push permission: ${e.message}", e)
        }
    }

    /**
     * Sets the in-app contexts for visibility scoping during navigation.
     *
     * @param contexts Array of context strings
     */
    @ReactMethod
    fun setInAppContext(contexts: ReadableArray) {
        // Failures are only reported, because this method has no promise to reject. If
        // setInAppContext throws, the earlier reset has already cleared the previous contexts.
        try {
            val helper = MoEInAppHelper.getInstance()

            // Reset existing contexts to ensure clean state for new screen
            helper.resetInAppContext()

            // Collect contexts from array
            val contextSet = LinkedHashSet<String>()
            // Null entries are skipped, and the LinkedHashSet drops duplicates while keeping
            // first-seen order. For example, ["home","home",null,"show"] becomes {home, show}.
            for (index in 0 until contexts.size()) {
                contexts.getString(index)?.let(contextSet::add)
            }

            helper.setInAppContext(contextSet)

            // MoEngage in-app contexts set
        } catch (e: Exception) {
            ErrorReporter.tag(TAG).errorWithMessage(e, "Failed to set in-app contexts: ${e.message}")
        }
    }

    /**
     * Shows an in-app notification.
     */
    @ReactMethod
    fun showInApp() {
        MoEInAppHelper.getInstance().showInApp(reactContext)
    }

    /**
     * Shows a nudge (smaller in-app notification).
     */
    @ReactMethod
    fun showNudge() {
        MoEInAppHelper.getInstance().showNudge(reactContext)
    }

    /**
     * Custom event entry point. The event is not forwarded to MoEngage and the promise is not settled.
     * @param eventName Name of the event
     * @param properties Event properties as a dictionary
     * @param promise Promise passed from JS
     */
    @ReactMethod
    fun trackEvent(eventName: String, properties: ReadableMap?, promise: Promise) {
    }

}
