/*
 * Tests which lifecycle and transition-progress events ScreenFragment and ScreenStackFragment send
 * for a ScreenView with React tag 7. The events are collected by a listener on that tag's event
 * dispatcher, as names, or as progress and closing values for progress events. Further tests cover
 * lifecycle events passed on to nested stacks, clamping of progress, and building a fragment
 * without a screen. They also cover wrapping the view once a context exists, and the two
 * ScreenStackFilter modes.
 */
package screens

import android.app.Application
import android.os.Looper
import android.view.LayoutInflater
import androidx.fragment.app.FragmentActivity
import com.facebook.react.bridge.ReactContext
import com.facebook.react.uimanager.UIManagerHelper
import com.facebook.react.uimanager.events.Event
import com.facebook.react.uimanager.events.EventDispatcherListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import progressevents.ScreenTransitionProgressEvent
import screenevents.ScreenTransitionEvent

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ScreensTest {
    private val context = ReactContext(RuntimeEnvironment.getApplication())
    private val events = mutableListOf<String>()

    /**
     * Links the screen and its fragment both ways and adds the recorder for tag 7. Every screen
     * here uses tag 7, so all their events land in the same list.
     */
    private fun stackScreen(): ScreenStackFragment {
        val screen = ScreenView(context).apply { id = 7 }
        val fragment = ScreenStackFragment(screen)
        screen.fragmentWrapper = fragment
        UIManagerHelper.getEventDispatcherForReactTag(context, 7).addListener(EventDispatcherListener { e: Event<*> ->
            events += when (e) {
                is ScreenTransitionEvent -> e.eventName
                is ScreenTransitionProgressEvent -> "progress ${e.progress} closing=${e.closing}"
                else -> e.eventName
            }
        })
        return fragment
    }

    @Test
    fun screenFragmentReportsItsLifecycleToJavaScript() {
        val fragment = stackScreen()
        // The init event is expected first.
        fragment.dispatchInitEvent()
        // not resumed, never appeared: no WILL_DISAPPEAR, only the progress
        fragment.onVisibilityChanged(false)
        // The repeated call adds nothing: only one closing progress event is expected.
        fragment.onVisibilityChanged(false)
        fragment.onResume()
        // Once resumed, becoming visible gives progress 1.0 (not closing) and topAppear.
        fragment.onVisibilityChanged(true)
        // Runs posted main-looper work. The lists are sorted below, so only the first and last
        // events are checked for order.
        shadowOf(Looper.getMainLooper()).idle()
        // The screen's container does not hold it, so destroying the fragment sends topUnmount.
        fragment.onDestroy()
        assertEquals(
            listOf(
                "topInit",
                "progress 0.0 closing=true",
                "progress 1.0 closing=false",
                "topAppear",
                "topUnmount",
            ).sorted(),
            events.sorted(),
        )
        assertEquals("topInit", events[0])
        assertEquals("topUnmount", events.last())
    }

    @Test
    fun lifecycleEventsPairUpAndSkipPlainFragments() {
        val fragment = stackScreen()
        fragment.dispatchLifecycleEvent(ScreenLifecycleEvent.WILL_APPEAR, fragment) // a fresh screen sends it
        fragment.dispatchLifecycleEvent(ScreenLifecycleEvent.DID_DISAPPEAR, fragment) // needs a DID_APPEAR first
        fragment.dispatchLifecycleEvent(ScreenLifecycleEvent.DID_APPEAR, fragment)
        // A repeated DID_APPEAR is dropped.
        fragment.dispatchLifecycleEvent(ScreenLifecycleEvent.DID_APPEAR, fragment)
        // This DID_DISAPPEAR goes through because it follows a DID_APPEAR.
        fragment.dispatchLifecycleEvent(ScreenLifecycleEvent.DID_DISAPPEAR, fragment)
        assertEquals(listOf("topWillAppear", "topAppear", "topDisappear"), events)
        // A plain ScreenFragment on the same tag sends nothing for lifecycle or progress, so the
        // count stays at 3.
        val plain = ScreenFragment(ScreenView(context).apply { id = 7 })
        plain.dispatchLifecycleEvent(ScreenLifecycleEvent.DID_APPEAR, plain)
        plain.dispatchTransitionProgress(0.5f, false)
        assertEquals(3, events.size)
    }

    @Test
    fun nestedStacksGetTheEventAndProgressIsClamped() {
        val fragment = stackScreen()
        val stack = ScreenStackView(context).apply { setGoingForward(true) }
        val child = ScreenStackFragment(ScreenView(context).apply { id = 7 })
        child.screen.fragmentWrapper = child
        // The child sits in the nested stack and gets its own topAppear when the parent's event is
        // passed on.
        stack.addScreen(child.screen)
        fragment.screen.container = stack
        // Adding the stack to fragment.stacks makes it a nested stack of this fragment.
        fragment.stacks += stack
        fragment.dispatchLifecycleEvent(ScreenLifecycleEvent.DID_APPEAR, fragment)
        assertEquals(listOf("topAppear", "topAppear"), events)
        // 1.5 is clamped to 1.0 before it is stored and sent.
        fragment.dispatchTransitionProgress(1.5f, false)
        assertEquals(1f, fragment.progress)
        assertEquals("progress 1.0 closing=false", events.last())
        // the container still holds the screen: no unmount
        stack.addScreen(fragment.screen)
        fragment.onDestroy()
        assertEquals(3, events.size)
        // onDestroy also empties the list of nested stacks.
        assertTrue(fragment.stacks.isEmpty())
    }

    @Test
    fun restoredFragmentFailsAndViewIsWrappedOnlyWithAContext() {
        // Building a fragment with no arguments, as a restore would, throws IllegalStateException.
        assertThrows(IllegalStateException::class.java) { ScreenFragment() }
        val fragment = stackScreen()
        // Before it is attached to an activity, the fragment gives no view.
        assertNull(fragment.onCreateView(LayoutInflater.from(context), null, null))
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).get()
        // Once attached, the screen is wrapped in a ScreenContentWrapper, which becomes its
        // parent.
        fragment.attach(activity, null)
        val wrapper = fragment.onCreateView(LayoutInflater.from(activity), null, null)
        assertTrue(wrapper is ScreenContentWrapper)
        assertSame(wrapper, fragment.screen.parent)
        assertSame(activity, fragment.findActivity())
        // getReactContext returns the screen's ReactContext, not the activity.
        assertSame(context, fragment.getReactContext())
    }

    @Test
    fun stackFilterKeepsLiveScreensAndDroppedItems() {
        val stack = ScreenStackView(context)
        // ON_TOP counts as live and INACTIVE does not.
        val live = ScreenStackFragment(ScreenView(context).apply { setActivityState(ScreenActivityState.ON_TOP) })
        val inactive = ScreenStackFragment(ScreenView(context).apply { setActivityState(ScreenActivityState.INACTIVE) })
        val leaving = ScreenStackFragment(ScreenView(context))
        stack.items += listOf(live, inactive, leaving)
        // leaving is both in items and in removing.
        stack.removing += leaving
        // Mode 0 keeps only live screens, so both inactive and leaving are dropped.
        val keepLive = ScreenStackFilter(stack, 0)
        assertEquals(listOf(live), stack.items.filter(keepLive))
        // Mode 1 accepts fragments being removed or not in the stack at all, and rejects a live
        // item.
        val dropped = ScreenStackFilter(stack, 1)
        assertFalse(dropped(live))
        assertTrue(dropped(leaving))
        assertTrue(dropped(ScreenStackFragment(ScreenView(context))))
    }
}
