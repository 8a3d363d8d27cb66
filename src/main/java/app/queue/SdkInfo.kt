/*
 * Gathers the facts sent with each log: a random id fixed for the process run, the SDK's type and
 * version, and app and device facts read fresh on each access from BlazeSDK.application. While no
 * application is set, each device or app fact falls back to null, except the device type, which
 * falls back to "phone".
 */
package app.queue

import android.content.Context
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.ixsafen.blazesdk.analytics.enums.ConnectionType
import com.ixsafen.blazesdk.shared.BlazeSDK
import java.util.UUID

/** Facts about this SDK run, the app and the device, as reported with every log. */
object SdkInfo {
    /** One id per process run. */
    @JvmStatic
    val sessionId: String = UUID.randomUUID().toString()

    /**
     * A getter, so each read sees the application set at that moment rather than one captured when
     * the object first loads.
     */
    private val context: Context? get() = BlazeSDK.application

    @JvmStatic
    fun sdkType(): String = "Android"

    @JvmStatic
    fun sdkVersion(): String = "1.11.6"

    @JvmStatic
    val deviceType: String
        get() {
            val layout = context?.resources?.configuration?.screenLayout ?: return "phone"
            // The mask keeps only the screen-size bits, and large or extra-large counts as tablet;
            // for example, a size value of 3 (large) gives "tablet", while normal or small screens
            // give "phone".
            return if ((layout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE) "tablet" else "phone"
        }

    @JvmStatic
    val appId: String? get() = context?.packageName

    @JvmStatic
    val appVersion: String?
        get() = context?.let { it.packageManager.getPackageInfo(it.packageName, 0).versionName }

    /** The active network's kind, or null when offline or unknown. */
    @JvmStatic
    fun connectionType(): String? {
        val manager = context?.getSystemService(ConnectivityManager::class.java) ?: return null
        // With no active network there are no capabilities, so offline ends here with null.
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return null
        // Checks run in order and the first match wins, so a network reporting both Wi-Fi and
        // cellular counts as wireless; any other transport gives null.
        return when {
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> ConnectionType.WIRELESS.value
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> ConnectionType.CELLULAR.value
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> ConnectionType.WIRED.value
            else -> null
        }
    }
}
