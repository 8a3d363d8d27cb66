/*
 * Gathers three ad request inputs from the app delegate: extra tag params, an ad tag URL override
 * and custom SDK settings. It starts one ImaDelegateFetch per input on the IO dispatcher and packs
 * the answers into DelegateResults.
 */
package ads.ima

import com.ixsafen.ima.BlazeIMAAdRequestInformation
import com.ixsafen.ima.ImaHandler
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

internal class ImaConfigLoader(
    private val handler: ImaHandler,
    private val information: BlazeIMAAdRequestInformation,
) {
    // The three delegate calls run concurrently and are awaited in order.
    suspend fun CoroutineScope.load(): DelegateResults {
        val paramsDeferred = async(Dispatchers.IO) {
            ImaDelegateFetch(0, handler, information).fetch()
        }
        val urlDeferred = async(Dispatchers.IO) {
            // Variant 2 falls to the fetcher's else branch, which asks for the ad tag URL
            // override.
            ImaDelegateFetch(2, handler, information).fetch()
        }
        val settingsDeferred = async(Dispatchers.IO) {
            ImaDelegateFetch(1, handler, information).fetch()
        }

        // If a fetch throws, its await rethrows the exception here, so load returns no partial
        // DelegateResults.
        val appExtraParams = paramsDeferred.await() as Map<String, String>
        val overrideAdTagUrl = urlDeferred.await() as String?
        val customImaSettings = settingsDeferred.await() as ImaSdkSettings?

        return DelegateResults(appExtraParams, overrideAdTagUrl, customImaSettings)
    }
}
