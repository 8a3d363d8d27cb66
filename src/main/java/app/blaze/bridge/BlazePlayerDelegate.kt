/*
 * Forwards player entry point callbacks to JavaScript through the shared module, wrapping each set
 * of arguments in a matching event object. Load, appearance and dismissal callbacks only send
 * their event. The two trigger callbacks also return a decision to the SDK after sending, so the
 * JavaScript event goes out before the SDK acts on the answer.
 */
package app.blaze.bridge

import android.util.Log
import app.widget.events.DataLoadCompleted
import app.widget.events.DataLoadStarted
import app.widget.events.PlayerDidAppear
import app.widget.events.PlayerDidDismiss
import app.widget.events.TriggerCTA
import app.widget.events.TriggerPlayerBodyTextLink
import app.widget.events.TriggerPlayerEventTriggered
import com.ixsafen.blazesdk.delegates.BlazePlayerEntryPointDelegate
import com.ixsafen.blazesdk.delegates.models.BlazeCTAActionType
import com.ixsafen.blazesdk.delegates.models.BlazePlayerEvent
import com.ixsafen.blazesdk.delegates.models.BlazePlayerType
import com.ixsafen.blazesdk.features.shared.models.ui_shared.BlazeLinkActionHandleType
import com.ixsafen.blazesdk.shared.results.BlazeResult
import com.ixsafen.rtnblazesdk.BlazeSdkModule
import common.UnitValue

class BlazePlayerDelegate(private val module: BlazeSdkModule) : BlazePlayerEntryPointDelegate {

  override fun onDataLoadComplete(playerType: BlazePlayerType, sourceId: String?, itemsCount: Int, result: BlazeResult<UnitValue>) {
    module.sendJsEvent(DataLoadCompleted(playerType, sourceId, itemsCount, result))
  }

  override fun onDataLoadStarted(playerType: BlazePlayerType, sourceId: String?) {
    module.sendJsEvent(DataLoadStarted(playerType, sourceId))
  }

  override fun onPlayerDidAppear(playerType: BlazePlayerType, sourceId: String?) {
    module.sendJsEvent(PlayerDidAppear(playerType, sourceId))
  }

  override fun onPlayerDidDismiss(playerType: BlazePlayerType, sourceId: String?) {
    module.sendJsEvent(PlayerDidDismiss(playerType, sourceId))
  }

  override fun onPlayerEventTriggered(playerType: BlazePlayerType, sourceId: String?, blazePlayerEvent: BlazePlayerEvent) {
    // Only this callback catches failures while sending. The error is logged under the module tag,
    // so a bad player event does not throw back into the SDK.
    runCatching {
      module.sendJsEvent(TriggerPlayerEventTriggered(playerType, sourceId, blazePlayerEvent))
    }.onFailure { Log.e(BlazeSdkModule.TAG, "onPlayerEventTriggered: Exception - $it") }
  }

  override fun onTriggerCTA(playerType: BlazePlayerType, sourceId: String?, actionType: BlazeCTAActionType, actionParam: String): Boolean {
    module.sendJsEvent(TriggerCTA(playerType, sourceId, actionType, actionParam))
    // The return value comes from the module flag, not from JavaScript. The JavaScript side learns
    // of the tap but cannot change this answer for the current call.
    return module.appOverridesCTAHandling
  }

  override fun onTriggerPlayerBodyTextLink(playerType: BlazePlayerType, sourceId: String?, actionParam: String): BlazeLinkActionHandleType {
    module.sendJsEvent(TriggerPlayerBodyTextLink(playerType, sourceId, actionParam))
    // Whatever the link is, DEEPLINK is returned to the SDK after the JavaScript event is sent.
    return BlazeLinkActionHandleType.DEEPLINK
  }
}
