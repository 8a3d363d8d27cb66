/*
 * Builds the custom key/value parameters for an ad request: fixed mute, placement, position and
 * autoplay flags, and optionally the app's package name, label and advertising ID. The caller's
 * extra pairs are folded into one cust_params string. buildCustomParams calls
 * fetchAdvertisingParams only when an ad provider is set.
 */
package ads.ima

import android.content.Context
import com.ixsafen.blazesdk.ads.models.ui.BlazeAdProvider
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal object AdParamsBuilder {

    suspend fun fetchAdvertisingParams(context: Context?): Map<String, String> {
        var appName: String? = null
        val pkgName = context?.packageName ?: ""
        // Any failure while looking up the label leaves appName null, which later becomes an empty
        // string.
        try {
            if (context != null) {
                val info = context.packageManager.getApplicationInfo(context.packageName, 0)
                appName = context.packageManager.getApplicationLabel(info).toString()
            }
        } catch (e: Exception) {
            // ignore
        }
        val appN = appName ?: ""
        val aidInfo = if (context != null) {
            // The advertising ID lookup is blocking, so it runs on the IO dispatcher; a thrown
            // exception or a null context yields an empty ID.
            withContext(Dispatchers.IO) {
                try {
                    AdvertisingIdClient.getAdvertisingIdInfo(context)
                } catch (e: Exception) {
                    null
                }
            }
        } else null
        val aid = aidInfo?.id ?: ""
        return mapOf(
            AdRequestParams.PACKAGE_NAME_KEY to pkgName,
            AdRequestParams.APP_NAME_KEY to appN,
            AdRequestParams.AID_KEY to aid
        )
    }

    suspend fun buildCustomParams(
        extra: Map<String, String>,
        isMuted: Boolean,
        adProvider: BlazeAdProvider?,
        context: Context?
    ): Map<String, String> {
        // Mute is sent as "1" or "0"; the other three entries come unchanged from AdRequestParams.
        val customParams = mutableMapOf(
            AdRequestParams.VPMUTE.key to if (isMuted) "1" else "0",
            AdRequestParams.PLCMT.key to AdRequestParams.PLCMT.value,
            AdRequestParams.VPOS.key to AdRequestParams.VPOS.value,
            AdRequestParams.VPA.key to AdRequestParams.VPA.value,
        )
        // Advertising params are added only when an ad provider is set
        if (adProvider != null) {
            customParams.putAll(fetchAdvertisingParams(context))
        }
        if (extra.isNotEmpty()) {
            // Example: extra {a=1, b=2} gives cust_params "a=1&b=2"; keys and values are joined
            // without escaping here.
            customParams["cust_params"] = extra.entries.joinToString("&") { (k, v) -> "$k=$v" }
        }
        return customParams
    }
}
