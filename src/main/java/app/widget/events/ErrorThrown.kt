/*
 * Forwards a BlazeResult.Error as a Blaze.onErrorThrown event whose params hold only the error,
 * serialized to JSON.
 */
package app.widget.events

import com.ixsafen.blazesdk.shared.results.BlazeResult
import com.ixsafen.rtnblazesdk.utils.errorToJson
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap

data class ErrorThrown(
    val error: BlazeResult.Error,
) : AnalyticsEvent2 {

    override val eventName: String
        get() = "Blaze.onErrorThrown"

    override val params: WritableMap =
        Arguments.createMap().apply {
            // The map has exactly one key, error, holding a string, not a nested map.
            putString("error", error.errorToJson())
        }
}
