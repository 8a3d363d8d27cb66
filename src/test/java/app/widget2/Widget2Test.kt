/*
 * Exercises the base React widget view through a minimal HostView subclass whose only real
 * behaviour is a FrameLayout of minimum height 300. Events the view dispatches are captured by a
 * listener registered for React tag 41, which host() assigns, so tests read them from events in
 * dispatch order. The tests cover attaching and detaching the inner widget view, resolving the
 * caching level from a prop with a global fallback, size reporting inside a scroll view, merging
 * style maps from React into SDK layout objects, and turning SDK delegate callbacks into widget
 * events.
 */
package app.widget2

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import app.extensions.parseColorOrNull
import app.widget.events.CtaClickEvent
import app.widget.events.MeasuredSizeEvent
import app.widget.events.PlayerStateEvent
import caching.CachingDefaults
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.ReactContext
import com.facebook.react.uimanager.UIManagerHelper
import com.facebook.react.uimanager.events.Event
import com.facebook.react.uimanager.events.EventDispatcherListener
import com.ixsafen.blazesdk.data_source.BlazeDataSourceType
import com.ixsafen.blazesdk.delegates.models.BlazeCTAActionType
import com.ixsafen.blazesdk.delegates.models.BlazePlayerType
import com.ixsafen.blazesdk.features.shared.models.ui_shared.BlazeLinkActionHandleType
import com.ixsafen.blazesdk.prefetch.models.BlazeCachingLevel
import com.ixsafen.blazesdk.style.shared.models.BlazeDp
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetItemCustomMapping
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class Widget2Test {
    /** A host whose widget is a plain view of a fixed height. */
    class HostView(context: Context) : BaseBlazeWidgetView(context, null, 0) {
        /**
         * The fixed minimum height is what the scroll-view test later reports in dp; every other
         * hook is a no-op, so only base-class behaviour is tested.
         */
        override fun createWidgetView(): View = FrameLayout(context).apply { minimumHeight = 300 }
        override fun reloadWidget() = Unit
        override fun applyWidgetVisibility(isVisible: Boolean) = Unit
        override fun updateDataSource(newType: BlazeDataSourceType) = Unit
        override fun updateItemStyleOverrides(overridesMap: Map<*, *>?, shouldReplaceOtherOverrides: Boolean) = Unit
        override fun setupDataSource(dataSourceType: BlazeDataSourceType, shouldPrefetch: Boolean) = Unit
        override fun prepareWidget() = Unit
    }

    /**
     * Builds a React native map from alternating key and value arguments; the count must be even
     * and every key a String, since each chunk of two is destructured into a pair.
     */
    private fun map(vararg pairs: Any?): ReadableMap =
        Arguments.makeNativeMap(pairs.toList().chunked(2).associate { (k, v) -> k as String to v })

    private val reactContext = ReactContext(RuntimeEnvironment.getApplication())
    private val events = mutableListOf<Event<*>>()

    /**
     * Setting id to 41 before registering makes the view's React tag match the dispatcher the
     * listener is added to, so every event the view sends is appended to events.
     */
    private fun host(): HostView = HostView(reactContext).apply { id = 41 }.also {
        UIManagerHelper.getEventDispatcherForReactTag(reactContext, 41)
            .addListener(EventDispatcherListener { e: Event<*> -> events += e })
    }

    @Test
    fun attachAddsAFullSizeWidgetViewAndDetachRemovesIt() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val root = FrameLayout(activity)
        activity.setContentView(root)
        val view = host()
        root.addView(view)
        // widgetView is present here because the host has just been attached to the window through
        // root.
        val widget = view.widgetView!!
        assertSame(view, widget.parent)
        assertEquals(FrameLayout.LayoutParams.MATCH_PARENT, widget.layoutParams.height)
        assertEquals(FrameLayout.LayoutParams.MATCH_PARENT, view.layoutParams.width)
        // Detaching clears the reference and removes the child, leaving the host empty.
        root.removeView(view)
        assertNull(view.widgetView)
        assertEquals(0, view.childCount)
    }

    @Test
    fun cachingLevelIsThePropThenTheInitDefault() {
        val view = host()
        // CachingDefaults is global state, so it is set here and restored to DEFAULT at the end of
        // the test.
        CachingDefaults.cachingLevel = BlazeCachingLevel.LOW
        view.reactCachingLevel = "EXTREME"
        assertEquals(BlazeCachingLevel.EXTREME, view.cachingLevel)
        // A string that names no caching level falls back to the default set above instead of
        // keeping the earlier EXTREME.
        view.reactCachingLevel = "sometimes"
        assertEquals(BlazeCachingLevel.LOW, view.cachingLevel)
        CachingDefaults.cachingLevel = BlazeCachingLevel.DEFAULT
    }

    @Test
    fun aScrollViewHostReportsItsContentHeightOnceInDp() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val root = FrameLayout(activity)
        activity.setContentView(root)
        val view = host()
        view.embeddedInScrollView = true
        root.addView(view)
        // Two layout passes with an unchanged height must still produce a single
        // MeasuredSizeEvent, which is why the list checked below holds one value.
        view.requestLayout()
        shadowOf(Looper.getMainLooper()).idle()
        view.requestLayout()
        shadowOf(Looper.getMainLooper()).idle()
        val sizes = events.filterIsInstance<MeasuredSizeEvent>()
        val density = reactContext.resources.displayMetrics.density
        // The 300 px minimum height is divided by density and truncated: at density 1 this is 300,
        // at density 2 it is 150.
        assertEquals(listOf((300 / density).toInt()), sizes.map { it.heightDp })
        // Inside a scroll view the inner widget has nested scrolling turned off.
        assertFalse(view.widgetView!!.isNestedScrollingEnabled)
    }

    @Test
    fun widgetLayoutStyleFromReactChangesOnlyTheGivenFields() {
        val layout = BlazeWidgetLayout(columns = 2)
        val style = map(
            "horizontalItemsSpacing", 8,
            "widgetItemStyle", map(
                "cornerRadius", 12.7,
                "title", map("isVisible", false),
                "image", map(
                    "gradientOverlay", map("startColor", "#ff0000ff", "endColor", "#0000ffff"),
                ),
            ),
        )
        // Only keys present in style are applied; columns was not given and keeps its value of 2.
        BaseBlazeWidgetView.applyWidgetLayout(style, layout, reactContext)
        assertEquals(BlazeDp(8), layout.horizontalItemsSpacing)
        assertEquals(2, layout.columns)
        // A fractional radius of 12.7 is truncated to 12 dp.
        assertEquals(BlazeDp(12), layout.widgetItemStyle.cornerRadius)
        assertFalse(layout.widgetItemStyle.title.isVisible)
        val overlay = layout.widgetItemStyle.image.gradientOverlay
        assertEquals("#ff0000ff".parseColorOrNull(), overlay.startColor)
        assertEquals("#0000ffff".parseColorOrNull(), overlay.endColor)
    }

    @Test
    fun itemOverridesAreBuiltPerMappingAndBadEntriesSkipped() {
        val layout = BlazeWidgetLayout()
        // Keys are JSON strings naming a key and value pair; a key that does not parse as one,
        // like the second entry, is skipped rather than failing the whole map.
        val map = map(
            """{"key":"league","value":"cup"}""", map("badge", map("isVisible", true)),
            "not a mapping", map(),
        )
        val overrides = BaseBlazeWidgetView.buildCustomMappingOverrides(map, layout, reactContext)!!
        assertEquals(setOf(BlazeWidgetItemCustomMapping("league", "cup")), overrides.keys)
        val badge = overrides.values.single().badge!!
        assertTrue(badge.isVisible)
        // The override's badge is built separately, so the layout passed in as the base keeps its
        // own badge hidden.
        assertFalse(layout.widgetItemStyle.badge.isVisible)
        // A null map gives null rather than an empty result.
        assertNull(BaseBlazeWidgetView.buildCustomMappingOverrides(null, layout, reactContext))
    }

    @Test
    fun sdkDelegateCallbacksBecomeWidgetEvents() {
        val view = host()
        // With the app handling CTAs, onTriggerCTA reports the action as handled by returning
        // true.
        view.appOverridesCTAHandling = true
        val delegate = view.widgetDelegate
        delegate.onPlayerDidAppear(BlazePlayerType.STORIES, "s1")
        assertTrue(delegate.onTriggerCTA(BlazePlayerType.STORIES, "s1", BlazeCTAActionType.DEEPLINK, "app://x"))
        assertEquals(BlazeLinkActionHandleType.DEEPLINK, delegate.onTriggerPlayerBodyTextLink(BlazePlayerType.STORIES, "s1", "app://y"))
        assertEquals(1, (events[0] as PlayerStateEvent).eventType)
        assertEquals("app://x", (events[1] as CtaClickEvent).actionParam)
        // Three callbacks produced three events, each sent to the host's tag 41.
        assertEquals(listOf(41, 41, 41), events.map { it.viewTag })
    }
}
