/*
 * Carries the delegate's output: extra ad tag params, an optional override tag URL and custom IMA
 * settings.
 */
package ads.ima

import com.google.ads.interactivemedia.v3.api.ImaSdkSettings

internal data class DelegateResults(
    val appExtraParams: Map<String, String>,
    val overrideAdTagUrl: String?,
    val customIMASettings: ImaSdkSettings?
)
