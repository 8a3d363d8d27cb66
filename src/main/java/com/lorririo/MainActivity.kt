package com.lorririo

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import app.support.ChromecastErrorCallback
import app.support.PlayServicesCancelListener
import com.bugsnag.android.Bugsnag
import com.facebook.react.ReactActivity
import com.google.android.gms.common.GoogleApiAvailability
import com.lorririo.modules.MemoryWarningEventsModule
import com.lorririo.modules.PictureInPictureManager
import com.lorririo.modules.PushNotification

/**
 * Shows the "index" module of AppReactHost. While it exists, instance points at it, and its
 * MainActivityMonitor is the application's deep link handler. Without usable Play services
 * (Chromecast needs them) it reports the availability code and offers the update dialog.
 * A tapped notification's VIEW intent (from NotificationHandlerActivity) leaves its link and ids
 * in "nine_prefs" for PushNotification.deliverDeepLinkIfAvailable.
 */
class MainActivity : ReactActivity() {
    override fun getMainComponentName(): String = "index"

    override fun onCreate(savedInstanceState: Bundle?) {
        instance = this
        super.onCreate(savedInstanceState)
        val monitor = MainActivityMonitor(this)
        lifecycle.addObserver(monitor)
        MainApplication.instance?.deepLinkHandler = monitor

        val availability = GoogleApiAvailability.getInstance()
        val code = availability.isGooglePlayServicesAvailable(this)
        if (code != GoogleApiAvailability.SUCCESS) {
            Bugsnag.notify(Exception("Google Play services unavailable"), ChromecastErrorCallback(this, code))
            availability.getErrorDialog(this, code, 0, PlayServicesCancelListener(this))?.show()
        }
        storeTrayLink(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        storeTrayLink(intent)
    }

    private fun storeTrayLink(intent: Intent?) {
        if (intent?.action != Intent.ACTION_VIEW) return
        val link = intent.getStringExtra(PushNotification.DEEP_LINK_URL) ?: return
        getSharedPreferences("nine_prefs", MODE_PRIVATE).edit()
            .putString(PushNotification.TRAY_DEEP_LINK_URL, link)
            .putString(PushNotification.MESSAGE_ID, intent.getStringExtra(PushNotification.MESSAGE_ID))
            .putString(PushNotification.DELIVERY_ID, intent.getStringExtra(PushNotification.DELIVERY_ID))
            .apply()
    }

    /** Tells the app's "onConfigurationChanged" receivers (OrientationManager, the player view) of a rotation or resize. */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        sendBroadcast(Intent("onConfigurationChanged").setPackage(packageName).putExtra("newConfig", newConfig))
    }

    /** Tells JS listeners of the MemoryWarningEvents module that the system is short of memory. */
    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        MemoryWarningEventsModule.instance?.sendEvent("memoryWarning", null)
    }

    /** Leaving the app lets the player's PiP manager enter picture-in-picture where the system does not. */
    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        PictureInPictureManager.instance.enterPipMode()
    }

    /** Tells JS listeners of the PiP manager ("pipModeChanged") that the window entered or left PiP. */
    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean, newConfig: Configuration) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        PictureInPictureManager.instance.setPipMode(isInPictureInPictureMode)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (instance === this) instance = null
    }

    companion object {
        @JvmField var instance: MainActivity? = null
    }
}
