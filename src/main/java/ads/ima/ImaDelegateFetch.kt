package ads.ima

import android.util.Log
import com.ixsafen.ima.BlazeIMAAdRequestInformation
import com.ixsafen.ima.ImaHandler

/**
 * Asks the app's IMA delegate for one piece of ad request configuration:
 * 0 for extra tag query params, 1 for custom SDK settings, anything else for an ad tag URL override.
 * Exceptions thrown by the app are logged and rethrown.
 */
internal class ImaDelegateFetch(
    private val variant: Int,
    private val handler: ImaHandler,
    private val information: BlazeIMAAdRequestInformation,
) {
    suspend fun fetch(): Any? =
        when (variant) {
            0 -> {
                try {
                    // A missing delegate or a null result becomes an empty map, so this branch
                    // never yields null.
                    handler.delegate?.additionalIMATagQueryParams(information) ?: emptyMap<String, String>()
                } catch (e: Exception) {
                    Log.e("BlazeIMA", "App side exception at additionalIMATagQueryParams", e)
                    // Rethrown so the failure reaches whoever awaits this fetch instead of being
                    // swallowed after logging.
                    throw e
                }
            }
            1 -> {
                try {
                    // Null when no delegate is set, meaning no custom settings.
                    handler.delegate?.customIMASettings(information)
                } catch (e: Exception) {
                    Log.e("BlazeIMA", "App side exception at customIMASettings", e)
                    throw e
                }
            }
            else -> {
                try {
                    handler.delegate?.overrideAdTagUrl(information)
                } catch (e: Exception) {
                    Log.e("BlazeIMA", "App side exception at overrideAdTagUrl", e)
                    throw e
                }
            }
        }
}
