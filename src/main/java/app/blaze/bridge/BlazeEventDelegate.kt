/*
 * Forwards the SDK's error and analytics callbacks to JavaScript by wrapping each payload in an
 * event object and sending it through the shared module; it keeps no state of its own.
 */
package app.blaze.bridge

import app.widget.events.AnalyticEventTriggered
import app.widget.events.ErrorThrown
import com.ixsafen.blazesdk.analytics.models.BlazeAnalyticsEvent
import com.ixsafen.blazesdk.delegates.BlazeSDKDelegate
import com.ixsafen.blazesdk.shared.results.BlazeResult
import com.ixsafen.rtnblazesdk.BlazeSdkModule

class BlazeEventDelegate(private val module: BlazeSdkModule) : BlazeSDKDelegate {

  override fun onErrorThrown(error: BlazeResult.Error) {
    // Every error the SDK reports is passed on without filtering.
    module.sendJsEvent(ErrorThrown(error))
  }

  override fun onEventTriggered(eventData: BlazeAnalyticsEvent) {
    module.sendJsEvent(AnalyticEventTriggered(eventData))
  }
}
