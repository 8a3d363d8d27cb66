/*
 * Checks the ReadableMap extensions that build the SDK's moments, story and videos player styles
 * from a style map sent over the bridge. Each given key overrides one field of a base style, and
 * every field not named keeps its default. A null map returns the SDK's shared default style
 * object itself. Robolectric supplies the Context that the conversions take.
 */
package app.parsing

import android.content.Context
import android.graphics.Color
import org.robolectric.RuntimeEnvironment
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.ReadableMap
import com.ixsafen.blazesdk.shared.BlazeSDK
import com.ixsafen.blazesdk.style.players.moments.BlazeMomentsPlayerCtaStyle
import com.ixsafen.blazesdk.style.players.moments.BlazeMomentsPlayerHeadingTextStyle
import com.ixsafen.blazesdk.style.players.moments.BlazeMomentsPlayerStyle
import com.ixsafen.blazesdk.style.players.videos.BlazeVideosPlayerCtaStyle.BlazeCTAVisibility
import com.ixsafen.blazesdk.style.shared.models.BlazeDp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ReactStyleTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * Unlike the parsing test's helper, this one also stores Double and Boolean values, which the
     * style maps need for durations and visibility flags.
     */
    private fun map(vararg pairs: Pair<String, Any?>): ReadableMap = JavaOnlyMap().apply {
        pairs.forEach { (k, v) ->
            when (v) {
                is String -> putString(k, v)
                is Int -> putInt(k, v)
                is Double -> putDouble(k, v)
                is Boolean -> putBoolean(k, v)
                is ReadableMap -> putMap(k, v)
                else -> putNull(k)
            }
        }
    }

    @Test
    fun momentsOverridesReplaceOnlyWhatIsGiven() {
        val style = map(
            "headingText" to map("textSize" to 20, "textColor" to "#FF0000", "contentSource" to "subtitle"),
            "buttons" to map("mute" to map("isVisible" to false)),
            "cta" to map("cornerRadius" to 12, "layoutPositioning" to "ctaBellowBottomButtonsBox"),
            "seekBar" to map("bottomSpacing" to 6),
            "bottomComponentsAlignment" to "relativeToPlayer",
        ).toMomentsPlayerStyle(context)
        // The Int 20 comes back as the Float 20f, and "#FF0000" parses to Color.RED.
        assertEquals(20f, style.headingText.textSize)
        assertEquals(Color.RED, style.headingText.textColor)
        assertEquals(BlazeMomentsPlayerHeadingTextStyle.BlazeContentSource.SUBTITLE, style.headingText.contentSource)
        assertFalse(style.buttons.mute.isVisible)
        assertEquals(BlazeDp(12), style.cta.cornerRadius)
        assertEquals(BlazeMomentsPlayerCtaStyle.BlazeCTAPositioning.CTA_BELLOW_BOTTOM_BUTTONS_BOX, style.cta.layoutPositioning)
        // Horizontal alignment and background colour were not in the map, so they keep their base
        // values START and BLACK.
        assertEquals(BlazeMomentsPlayerCtaStyle.BlazeCTAHorizontalAlignment.START, style.cta.horizontalAlignment)
        // The map's seekBar bottomSpacing lands in the style's bottomMargin field.
        assertEquals(BlazeDp(6), style.seekBar.bottomMargin)
        assertEquals(BlazeMomentsPlayerStyle.BlazeBottomComponentsAlignment.RELATIVE_TO_PLAYER, style.bottomComponentsAlignment)
        assertEquals(Color.BLACK, style.backgroundColor)
    }

    @Test
    fun storyChipsSlideAndVideosCtaVisibility() {
        val story = map(
            "chips" to map("live" to map("text" to "EN VIVO", "isVisible" to false)),
            "firstTimeSlide" to map("show" to false),
            "progressBar" to map("progressColor" to "#00FF00"),
        ).toStoryPlayerStyle(context)
        assertEquals("EN VIVO", story.chips.live.text)
        assertFalse(story.chips.live.isVisible)
        // Only the live chip was overridden, so the ad chip keeps its default text.
        assertEquals("AD", story.chips.ad.text)
        assertFalse(story.firstTimeSlide.show)
        // "#00FF00" parses to Color.GREEN for the progress colour.
        assertEquals(Color.GREEN, story.progressBar.progressColor)

        val timed = map("cta" to map("ctaVisibility" to map("type" to "visibleAfterOverlayHidden", "duration" to 2.5)))
            .toVideosPlayerStyle(context)
        // The duration 2.5 from the map is carried into the timed visibility value.
        assertEquals(BlazeCTAVisibility.VisibleAfterOverlayHidden(2.5), timed.cta.visibility)
        val unknown = map("cta" to map("ctaVisibility" to map("type" to "sometimes"))).toVideosPlayerStyle(context)
        // An unrecognised visibility type falls back to the shared AlwaysVisible object instead of
        // failing.
        assertSame(BlazeCTAVisibility.AlwaysVisible, unknown.cta.visibility)
    }

    @Test
    fun noMapGivesTheSdkDefaultsAndABadMapTheBaseStyle() {
        // assertSame checks identity: a null map returns the SDK's default instances, not fresh
        // copies.
        assertSame(BlazeSDK.defaultMomentsPlayerStyle, (null as ReadableMap?).toMomentsPlayerStyle(context))
        assertSame(BlazeSDK.defaultVideosPlayerStyle, (null as ReadableMap?).toVideosPlayerStyle(context))
        // headingText is a string where a map is expected. The conversion still succeeds, and the
        // heading keeps the base text size of 16.
        val bad = map("headingText" to "big").toMomentsPlayerStyle(context)
        assertEquals(16f, bad.headingText.textSize)
    }
}
