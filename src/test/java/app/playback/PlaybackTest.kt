/*
 * Checks the Source*Reference and Inline*Reference wrappers, each built around a delegate and
 * invoked like a function with the delegate callback's arguments. A single object implements both
 * the source and the inline delegate interfaces. It appends a line to calls for each callback it
 * receives. This lets the test check that each wrapper reaches the right callback with its
 * arguments and in call order, and that return values come back unchanged.
 */
package app.playback

import com.ixsafen.blazesdk.delegates.BlazePlayerInInlineDelegate
import com.ixsafen.blazesdk.delegates.BlazePlayerSourceDelegate
import com.ixsafen.blazesdk.delegates.models.BlazeCTAActionType
import com.ixsafen.blazesdk.delegates.models.BlazePlayerEvent
import com.ixsafen.blazesdk.delegates.models.BlazePlayerType
import com.ixsafen.blazesdk.delegates.models.OnVideoStartParams
import com.ixsafen.blazesdk.features.shared.models.ui_shared.BlazeLinkActionHandleType
import com.ixsafen.blazesdk.shared.results.BlazeResult
import com.ixsafen.blazesdk.style.shared.models.BlazePlayerCustomActionButtonParams
import common.UnitValue
import org.junit.Assert.assertEquals
import org.junit.Test

class PlaybackTest {
    /**
     * Shared by the delegate and the assertion. It is fresh for each test, since JUnit creates a
     * new test class object per test.
     */
    private val calls = mutableListOf<String>()

    private val delegate = object : BlazePlayerSourceDelegate, BlazePlayerInInlineDelegate {
        // The event is logged with its toString, so the expected text depends on the data class
        // formatting of BlazePlayerEvent and its params.
        override fun onPlayerEventTriggered(playerType: BlazePlayerType, sourceId: String?, event: BlazePlayerEvent) { calls += "event $playerType $sourceId $event" }
        override fun onTriggerCTA(playerType: BlazePlayerType, sourceId: String?, actionType: BlazeCTAActionType, actionParam: String): Boolean {
            calls += "cta $actionType $actionParam"
            // Only WEB returns true, so the two CTA calls below show whether the wrapper passes
            // the Boolean through.
            return actionType == BlazeCTAActionType.WEB
        }
        override fun onDataLoadComplete(playerType: BlazePlayerType, sourceId: String?, itemsCount: Int, result: BlazeResult<UnitValue>) { calls += "complete $itemsCount" }
        override fun onDataLoadStarted(playerType: BlazePlayerType, sourceId: String?) { calls += "start $sourceId" }
        override fun onPlayerDidAppear(playerType: BlazePlayerType, sourceId: String?) { calls += "appear $playerType" }
        override fun onPlayerDidDismiss(playerType: BlazePlayerType, sourceId: String?) { calls += "dismiss $playerType" }
        // Returns CUSTOM without logging, so the body text link call leaves no entry in calls.
        override fun onTriggerPlayerBodyTextLink(playerType: BlazePlayerType, sourceId: String?, actionParam: String) = BlazeLinkActionHandleType.CUSTOM
        override fun onTriggerCustomActionButton(playerType: BlazePlayerType, sourceId: String?, customParams: BlazePlayerCustomActionButtonParams) { calls += "custom ${customParams.name}" }
        override fun onPlayerDidEnterFullScreen(playerType: BlazePlayerType, sourceId: String?) { calls += "enter $sourceId" }
        override fun onPlayerDidExitFullScreen(playerType: BlazePlayerType, sourceId: String?) { calls += "exit $sourceId" }
    }

    @Test
    fun delegateCallbacksPassThroughInOrderWithResults() {
        val type = BlazePlayerType.VIDEOS
        // A null source id reaches the delegate as null and is logged as the text "null".
        SourceDataLoadStartReference(delegate)(type, null)
        SourceDataLoadCompleteReference(delegate)(type, "s", 4, BlazeResult.Success(UnitValue))
        SourcePlayerAppearReference(delegate)(type, "s")
        SourcePlayerEventReference(delegate)(type, "s", BlazePlayerEvent.OnVideoStart(OnVideoStartParams("v1")))
        assertEquals(true, SourceTriggerCtaReference(delegate)(type, "s", BlazeCTAActionType.WEB, "u"))
        assertEquals(false, SourceTriggerCtaReference(delegate)(type, "s", BlazeCTAActionType.DEEPLINK, "d"))
        assertEquals(BlazeLinkActionHandleType.CUSTOM, SourceBodyTextLinkReference(delegate)(type, "s", "l"))
        SourceCustomActionReference(delegate)(type, "s", BlazePlayerCustomActionButtonParams("b"))
        InlineEnterFullScreenReference(delegate)(type, "s")
        InlineExitFullScreenReference(delegate)(type, null)
        SourcePlayerDismissReference(delegate)(type, "s")
        // The expected list has no entry for the body text link call, because that callback
        // records nothing.
        assertEquals(
            listOf(
                "start null", "complete 4", "appear VIDEOS", "event VIDEOS s OnVideoStart(params=OnVideoStartParams(videoId=v1))",
                "cta WEB u", "cta DEEPLINK d", "custom b", "enter s", "exit null", "dismiss VIDEOS",
            ),
            calls
        )
    }
}
