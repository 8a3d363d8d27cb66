/*
 * Turns an ad tag into a request URI by appending query parameters in two passes: first the custom
 * parameters from AdParamsBuilder, then any caller extras. A cust_params key is merged with the
 * tag's existing value rather than added beside it.
 */
package ads.ima

import utils.appendParam
import android.content.Context
import android.net.Uri
import com.ixsafen.blazesdk.ads.ima.models.BlazeIMAAdRequestData

internal class AdTagUrlBuilder {

    fun appendQueryParams(
        adTag: String,
        newQueryItems: Map<String, String>,
        encodeQueryParams: Boolean
    ): String {
        val uri = Uri.parse(adTag)
        val newUri = uri.buildUpon()
        for ((key, value) in newQueryItems) {
            var newValue = value
            if (key == "cust_params") {
                // Merge with the cust_params already present on the tag
                val originalCustParams = uri.getQueryParameter(key)
                if (originalCustParams != null)
                    // Example: tag cust_params "x=1" plus new "a=2" gives "x=1&a=2".
                    newValue = "$originalCustParams&$value"
                // cust_params always passes true for the encode flag, whatever encodeQueryParams
                // says.
                newUri.appendParam(key, newValue, true)
            } else {
                newUri.appendParam(key, newValue, encodeQueryParams)
            }
        }
        return newUri.build().toString()
    }

    suspend fun buildAdTagUri(
        data: BlazeIMAAdRequestData?,
        extraParams: Map<String, String>?,
        isMuted: Boolean,
        context: Context?
    ): Uri {
        // Without request data or an ad tag, the result is Uri.EMPTY and no parameters are built.
        val adTagUrl = data?.adTag ?: return Uri.EMPTY
        val requestContext = data.context
        val params = AdParamsBuilder.buildCustomParams(
            requestContext,
            isMuted,
            data.adProvider,
            context
        )
        // Custom parameters go in with encoding off; the caller's extras follow with encoding on.
        var url = appendQueryParams(adTagUrl, params, false)
        extraParams?.let {
            url = appendQueryParams(url, extraParams, true)
        }
        return Uri.parse(url)
    }
}
