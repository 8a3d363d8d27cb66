/*
 * Bugsnag callback that attaches Google Play services details and the availability code under a
 * "Chromecast" metadata tab and marks the event as an error.
 */
package app.support

import com.bugsnag.android.Event
import com.bugsnag.android.OnErrorCallback
import com.bugsnag.android.Severity
import com.google.android.gms.common.GoogleApiAvailability
import com.lorririo.MainActivity

class ChromecastErrorCallback(
    @JvmField val activity: MainActivity, @JvmField val errorCode: Int) : OnErrorCallback {
    /**
     * Adds the APK version, client version and stored error code, forces severity ERROR, and
     * returns true so Bugsnag keeps and sends the event.
     */
    override fun onError(event: Event): Boolean {
        event.addMetadata(CATEGORY, GOOGLE_PLAY_SERVICE_APK_VERSION,
            GoogleApiAvailability.getInstance().getApkVersion(activity))
        event.addMetadata(CATEGORY, GOOGLE_PLAY_SERVICE_CLIENT_VERSION,
            GoogleApiAvailability.getInstance().getClientVersion(activity))
        event.addMetadata(CATEGORY, GOOGLE_PLAY_SERVICE_AVAILABLE_CODE, errorCode)
        event.severity = Severity.ERROR
        return true
    }

    companion object {
        private const val CATEGORY = "Chromecast"
        private const val GOOGLE_PLAY_SERVICE_APK_VERSION = "GooglePlayServiceApkVersion"
        private const val GOOGLE_PLAY_SERVICE_CLIENT_VERSION = "GooglePlayServiceClientVersion"
        private const val GOOGLE_PLAY_SERVICE_AVAILABLE_CODE = "GooglePlayServiceAvailableCode"
    }
}
