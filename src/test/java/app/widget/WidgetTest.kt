/*
 * Checks how the bridge's widget event classes turn SDK callbacks into an event name and a
 * parameter map for the JavaScript side. Each test builds an event directly, reads its params or
 * getEventData() and compares plain values. Nested SDK objects such as errors, player events and
 * analytics payloads arrive as JSON strings, so the json helper parses them back into maps before
 * comparing. Robolectric is used so the React bridge map types can be created off a device.
 */
package app.widget

import app.widget.events.AnalyticEventTriggered
import app.widget.events.CtaClickEvent
import app.widget.events.DataLoadCompleted
import app.widget.events.DataLoadCompletedEvent
import app.widget.events.ErrorThrown
import app.widget.events.TriggerCTA
import app.widget.events.TriggerPlayerEventTriggered
import app.widget.events.WidgetEvent
import com.google.gson.Gson
import com.ixsafen.blazesdk.analytics.models.BlazeAnalyticsEvent
import com.ixsafen.blazesdk.delegates.models.BlazeCTAActionType
import com.ixsafen.blazesdk.delegates.models.BlazePlayerEvent
import com.ixsafen.blazesdk.delegates.models.BlazePlayerType
import com.ixsafen.blazesdk.delegates.models.OnVideoStartParams
import com.ixsafen.blazesdk.shared.results.BlazeResult
import com.ixsafen.blazesdk.shared.results.ErrorDomain
import com.ixsafen.blazesdk.shared.results.ErrorReason
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WidgetTest {
    /**
     * Shared Error result used by both tests; its domain, reason and message are the values
     * expected back after serialization.
     */
    private val error = BlazeResult.Error(ErrorDomain.WIDGET, ErrorReason.UNEXPECTED, "no items")

    /**
     * Parses a JSON string into a generic Map with Gson, so serialized fields can be compared as
     * key–value pairs instead of as text with a fixed key order.
     */
    private fun json(text: String?) = Gson().fromJson(text, Map::class.java)

    @Test
    fun sdkEventsCarryTheirNameAndParamsForJs() {
        val loaded = DataLoadCompleted(BlazePlayerType.MOMENTS, "src", 3, error)
        assertEquals("Blaze.onDataLoadComplete", loaded.eventName)
        assertEquals(listOf("MOMENTS", "src", 3), listOf(loaded.params.getString("playerType"), loaded.params.getString("sourceId"), loaded.params.getInt("itemsCount")))
        // The error travels as one JSON string, not as nested map entries; its three fields come
        // back as the enum names and the message.
        assertEquals(mapOf("domain" to "WIDGET", "reason" to "UNEXPECTED", "message" to "no items"), json(loaded.params.getString("error")))

        val cta = TriggerCTA(BlazePlayerType.STORIES, null, BlazeCTAActionType.WEB, "https://a.test").params.toHashMap()
        // A null sourceId still appears as a key with a null value rather than being left out.
        assertEquals(mapOf("playerType" to "STORIES", "sourceId" to null, "actionType" to "WEB", "actionParam" to "https://a.test"), cta)

        // The player event is flattened into an eventType name plus a JSON string of its own
        // parameters.
        val started = TriggerPlayerEventTriggered(BlazePlayerType.VIDEOS, "s", BlazePlayerEvent.OnVideoStart(OnVideoStartParams("v1"))).params
        assertEquals("onVideoStart", started.getString("eventType"))
        assertEquals(mapOf("videoId" to "v1"), json(started.getString("params")))

        val analytics = AnalyticEventTriggered(BlazeAnalyticsEvent("story_start", mapOf("id" to "s1"))).params
        assertEquals(mapOf("eventName" to "story_start", "properties" to mapOf("id" to "s1")), json(analytics.getString("eventData")))
    }

    @Test
    fun errorKeyIsSentOnlyForAnError() {
        // Success and null both leave the error key out entirely, so the receiver can test for its
        // presence.
        assertFalse(DataLoadCompleted(BlazePlayerType.VIDEOS, "s", 0, BlazeResult.Success(Unit)).params.hasKey("error"))
        assertFalse(DataLoadCompletedEvent(1, 2, BlazePlayerType.VIDEOS, "s", 0, null).getEventData().hasKey("error"))
        assertEquals("no items", json(DataLoadCompletedEvent(1, 2, BlazePlayerType.VIDEOS, "s", 0, error).getEventData().getString("error"))["message"])
        // ErrorThrown carries nothing but the error entry.
        assertEquals(setOf("error"), ErrorThrown(error).params.toHashMap().keys)
    }

    @Test
    fun widgetViewEventsAreNamedAndFilledByKind() {
        // The constructor overload is picked by argument types: a String item id and a null title
        // make an item-click event, and the second argument, 7, becomes viewTag.
        val click = WidgetEvent(1, 7, "src", "item1", null)
        assertEquals(7, click.viewTag)
        assertEquals("Blaze.WidgetItemClickedEvent", click.eventName)
        assertEquals(mapOf("sourceId" to "src", "widgetItemId" to "item1", "widgetItemTitle" to null), click.getEventData().toHashMap())

        val player = WidgetEvent(1, 7, BlazePlayerType.VIDEOS, "src", BlazePlayerEvent.OnVideoStart(OnVideoStartParams("v1")))
        assertEquals("Blaze.WidgetOnPlayerEventTriggered", player.eventName)
        assertEquals("onVideoStart", player.getEventData().getString("eventType"))

        // A player type followed by a String, instead of a player event, selects the
        // body-text-link event.
        val link = WidgetEvent(1, 7, BlazePlayerType.STORIES, "src", "app://x")
        assertEquals("Blaze.WidgetOnTriggerPlayerBodyTextLinkEvent", link.eventName)
        assertEquals(mapOf("playerType" to "STORIES", "sourceId" to "src", "actionParam" to "app://x"), link.getEventData().toHashMap())

        val cta = CtaClickEvent(1, 7, BlazePlayerType.MOMENTS, "src", BlazeCTAActionType.DEEPLINK, "app://y")
        assertEquals(CtaClickEvent.EVENT_NAME, cta.eventName)
        assertEquals("DEEPLINK", cta.getEventData().getString("actionType"))
    }
}
