/*
 * Connects push-notification setup and tracking between React Native and native services.
 * Constructing the module makes it the shared instance and creates the marketing notification
 * channel. JavaScript calls neolaneRegisterDevice, which drives tryReg. tryReg needs a device
 * token, taken from prefs or fetched from Firebase, and the user id held in
 * MainApplication.processName, and then starts a RegistrationThread. deliverDeepLinkIfAvailable
 * consumes tap data saved in prefs and, when both ids are present, reports the open through
 * trackPushMsg, while the failure methods send Bugsnag events filled in by createNeolaneError.
 */
package com.lorririo.modules

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.SharedPreferences
import callback.RegistrationCallback
import com.bugsnag.android.Bugsnag
import com.bugsnag.android.Event
import com.bugsnag.android.Severity
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.google.firebase.messaging.FirebaseMessaging
import com.lorririo.MainApplication
import reporting.CacheEditor
import app.graphics.TaggedHolder
import logging.ErrorReporter
import push.neolane.RegistrationThread
import push.neolane.RequestThread
import app.pool.TypedHolder
import app.shim.CompatAdapter
import app.support.AppPrefs.isAdobePushEnabled
import java.util.HashMap

class PushNotification(reactContext: ReactApplicationContext)
    : ReactContextBaseJavaModule(reactContext) {

    /**
     * Read by tryReg. When it is still blank, loadDeviceToken fills it from the "app_prefs" file.
     */
    internal var deviceToken: String? = null
    /**
     * Set by neolaneRegisterDevice; nothing in this class reads it back.
     */
    internal var userInfo: ReadableMap? = null

    /**
     * Counts tryReg attempts since the last neolaneRegisterDevice call and is capped by
     * MAX_TRY_TIMES.
     */
    private var tryCount = 0
    private val MAX_TRY_TIMES = 3

    init {
        shared = this
        // Passes the constructor parameter rather than the context property, because that
        // property's initializer sits below this block and is still unset while init runs.
        initChannels(reactContext)
    }

    companion object {
        /**
         * Null until the first module has been constructed.
         */
        var shared: PushNotification? = null
        const val DEVICE_TOKEN = "DEVICE_TOKEN"
        const val MESSAGE_ID = "_mId"
        const val DELIVERY_ID = "_dId"
        const val MESSAGE_BODY = "_msg"
        const val MESSAGE_TITLE = "title"
        const val TRAY_DEEP_LINK_URL = "tray_deep_link_url"
        const val DEEP_LINK_URL = "deepURL"
        const val IMAGE_URL = "imageURL"
        const val ICON_URL = "iconURL"
    }

    /**
     * Returns early when push is disabled, so no channel shows up in system settings. Creating the
     * same "default" id again on a later construction only refreshes its name and description.
     */
    fun initChannels(context: Context) {
        if (!isAdobePushEnabled(context)){
            return
        }
        if (isSdkLowerThanOreo()) {
            return
        }

        // Create the NotificationChannel
        val name = "Marketing"
        val descriptionText = "9Now Channel"
        val importance = NotificationManager.IMPORTANCE_DEFAULT
        val mChannel = NotificationChannel("default", name, importance)
        mChannel.description = descriptionText

        // Register the channel with the system
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(mChannel)
    }

    /**
     * The token fills the messageId metadata slot and deliveryId is left out, so the event carries
     * the message, the token and the nuid.
     */
    fun neolaneRegFailure(message: String, deviceToken: String, nuid: String) {
        Bugsnag.notify(Exception("pushNotificationRegFailure")) { event ->
            createNeolaneError(event, message, deviceToken, null, nuid)
        }
    }

    fun neolanePushMessageFailure(message: String, messageId: String, deliveryId: String) {
        Bugsnag.notify(Exception("pushNotificationMessageFailure")) { event ->
            createNeolaneError(event, message, messageId, deliveryId)
        }
    }

    fun neolanePushOpeningFailure(message: String, messageId: String, deliveryId: String) {
        Bugsnag.notify(Exception("pushNotificationOpeningFailure")) { event ->
            createNeolaneError(event, message, messageId, deliveryId)
        }
    }

    /**
     * Returning true from the Bugsnag callback lets the event be sent, and a null event makes
     * every addMetadata call a no-op. deliveryId and nuid are added only when they are non-null.
     */
    fun createNeolaneError(
        event: Event?, message: String, messageId: String, deliveryId: String?,
        nuid: String? = null
    ) : Boolean {
        event?.addMetadata("neolane", "message", message)
        event?.addMetadata("neolane", "messageId", messageId)
        deliveryId?.let { event?.addMetadata("neolane", "deliveryId", deliveryId) }
        nuid?.let { event?.addMetadata("neolane", "nuid", nuid) }
        event?.severity = Severity.ERROR

        return true
    }

    @ReactMethod
    fun deliverDeepLinkIfAvailable() {
        val prefs = context.getSharedPreferences(
            "nine_prefs", Context.MODE_PRIVATE)

        // Reads from "nine_prefs", which is a different file from the "app_prefs" that holds the
        // device token. The "" defaults make missing keys count as blank.
        val urlStr = prefs.getString(TRAY_DEEP_LINK_URL, "")
        val messageId = prefs.getString(MESSAGE_ID, "")
        val deliveryId = prefs.getString(DELIVERY_ID, "")

        if (urlStr.isNullOrBlank()) {
            return
        }

        // Clears the pending entries before the enabled check, so a stored tap is consumed once
        // even when push is disabled and is never tracked later.
        val editor : SharedPreferences.Editor = prefs.edit()
        editor.remove(TRAY_DEEP_LINK_URL)
        editor.remove(MESSAGE_ID)
        editor.remove(DELIVERY_ID)
        editor.apply()

        if (!isAdobePushEnabled(context)){
            return
        }

        // Tracking needs both ids. For example, messageId "42" with a blank deliveryId is dropped
        // without any report.
        if (!messageId.isNullOrBlank() && !deliveryId.isNullOrBlank()) {
            trackPushMsg(messageId, deliveryId)
        }
    }

    override fun getName(): String {
        return "PushNotification"
    }

    internal fun registerInNeolane(
        registrationId: String, userKey: String,
        param: MutableMap<String, String>, context: Context) {

        ErrorReporter.tag("Push Notification").info("Register neolane push with registrationId = $registrationId, " +
                "userKey = $userKey, customer data = $param")

        val raq = CompatAdapter()
        val registrationCallback = RegistrationCallback(
                this, registrationId, userKey
        )

        // Registration runs on a separate thread started here, so this method returns before it
        // finishes. The callback receives this module plus the same token and user key.
        val rt = RegistrationThread(raq, registrationId, userKey, param, context, registrationCallback)
        rt.start()
    }

    internal fun isSdkLowerThanOreo(): Boolean {
        return false
    }

    /**
     * Returns true only when a token was already stored, and even then asks Firebase for a fresh
     * one with needToReg false. With nothing stored it asks with needToReg true and returns false,
     * so tryReg ends this attempt.
     */
    internal fun loadDeviceToken(): Boolean {
        val prefs = context.getSharedPreferences(
                "app_prefs", Context.MODE_PRIVATE
        )
        val storedToken = prefs.getString(
                DEVICE_TOKEN, null
        )
        if (storedToken != null) {
            deviceToken = storedToken
            retrieveDeviceToken(false)
        } else {
            retrieveDeviceToken(true)
            return false
        }
        return true
    }

    @ReactMethod
    fun neolaneRegisterDevice(info: ReadableMap) {
        if (!isAdobePushEnabled(context)){
            return
        }
        ErrorReporter.tag(
                "Push Notification"
        ).info(
                "neolaneRegisterDevice. info = $info"
        )

        userInfo = info
        // Resetting the counter gives each call from JavaScript a fresh budget of attempts.
        tryCount = 0

        tryReg()
    }

    @ReactMethod
    fun requestPushAuthorization() {
        // Intentionally empty on Android.
    }

    internal val context: Context = reactContext

    /**
     * The token request completes asynchronously, and the listener receives this module and the
     * needToReg flag. Any throwable raised while starting the request is recorded instead of
     * escaping the bridge call.
     */
    private fun retrieveDeviceToken(needToReg: Boolean) {
        try {
            FirebaseMessaging.getInstance().token.addOnCompleteListener(
                    TaggedHolder(
                            this,
                            needToReg
                    )
            )
        } catch (t: Throwable) {
            CacheEditor.crashlytics()?.recordException(t)
        }

    }

    internal fun tryReg() {
        if (!isAdobePushEnabled(context)){
            return
        }
        // The post-increment compares the old value. With tryCount at 0, 1 and 2 the call proceeds
        // and leaves it at 3, and the fourth call sees 3 >= 3 and returns.
        if (tryCount++ >= MAX_TRY_TIMES) {
            return
        }
        // Only a blank token triggers loadDeviceToken. When no token is stored, this attempt ends
        // and the Firebase request finishes on its own.
        if (deviceToken.isNullOrBlank() && !loadDeviceToken()) {
            return
        }
        // The user id comes from MainApplication.processName, which UserDataManager.setUserData
        // sets. Without it, no registration is attempted.
        val nuid = MainApplication.processName
        if (nuid.isNullOrBlank()) {
            return
        }
        // Passed empty, so registration carries no extra customer data.
        val customerDataMap = HashMap<String, String>()
        deviceToken?.let { token ->
            MainApplication.processName?.let { nuid ->
                registerInNeolane(
                    token,
                    nuid,
                    customerDataMap,
                    context
                )
            }
        }
    }

    internal fun trackPushMsg(msgId: String, deliveryId: String) {
        if (!isAdobePushEnabled(context)){
            return
        }
        val raq = CompatAdapter()
        try {
            // Integer.valueOf throws NumberFormatException for a non-numeric id such as "abc", and
            // the catch records it. "123" becomes 123, and the string form also goes to
            // TypedHolder.
            val id = Integer.valueOf(msgId)
            RequestThread(
                raq,
                id,
                deliveryId,
                TypedHolder(
                    10, msgId, deliveryId
                ),
                1
            ).start()
        } catch (t: Throwable) {
            CacheEditor.crashlytics()?.recordException(t)
        }
    }
}
