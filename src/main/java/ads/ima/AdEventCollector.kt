/*
 * Forwards ad events into an ImaHandler's flows, choosing the path by the integer kind; emit
 * suspends, so collect must run inside a coroutine.
 */
package ads.ima

import com.ixsafen.blazesdk.ads.ima.BlazeIMAHandlerEventType
import com.ixsafen.blazesdk.ads.ima.models.BlazeImaAdEvent
import com.ixsafen.ima.ImaHandler
import com.google.ads.interactivemedia.v3.api.AdErrorEvent

internal class AdEventCollector {
    suspend fun collect(kind: Int, handler: ImaHandler, event: Any?) {
        when (kind) {
            0 -> { // AD_REQUESTED
                val adRequestedEvent =
                    BlazeImaAdEvent(null, BlazeIMAHandlerEventType.AD_REQUESTED)
                handler._adEvent.emit(adRequestedEvent)
                // Only AD_REQUESTED also reaches the delegate, with a null payload; if the
                // delegate is null, the flow still gets the event.
                handler.delegate?.onIMAAdEvent(adRequestedEvent.type, null)
            }

            1 -> { // AD_EVENT
                handler._adEvent.emit(event as BlazeImaAdEvent)
            }

            else -> { // AD_ERROR
                // Every kind other than 0 and 1 ends here, so event must then be an AdErrorEvent,
                // or the cast throws.
                val errorMessage = (event as AdErrorEvent).error.message
                handler._adErrorEvent.emit(errorMessage)
            }
        }
    }
}
