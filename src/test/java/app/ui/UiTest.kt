/*
 * Exercises view helpers under Robolectric, where the main looper is paused, so animations, posted
 * work and long-press timers advance only when a test calls idle. Touch tests feed synthetic
 * MotionEvents straight into dispatchTouchEvent or a handler's invoke. Callbacks are recorded in a
 * list, so the order of calls is asserted as well as whether they happened. Coroutine-based
 * helpers are started on an unconfined dispatcher or inside runBlocking, so they begin on the test
 * thread and resume later as the looper is driven.
 */
package app.ui

import android.app.Application
import android.content.pm.PackageManager
import android.os.Looper
import android.os.SystemClock
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UiTest {
    private val context = RuntimeEnvironment.getApplication()

    /**
     * Advances the paused main looper's clock by ms, running every animation frame and delayed
     * message that falls due in that span.
     */
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Down time and event time are the same and meta state is 0, which is enough for handlers that
     * only read the action and the coordinates.
     */
    private fun event(action: Int, x: Float, y: Float): MotionEvent =
        MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0)

    @Test
    fun fadesShowOnStartAndHideOrKeepSpaceAtEnd() {
        val view = View(context).apply { visibility = View.GONE; alpha = 0f }
        view.fadeWithVisibilityMode(true, 200, null, AnimationVisibilityMode.HIDE)
        // 300 ms is longer than the 200 ms fade, so the end callback has already run when
        // visibility is checked.
        idle(300)
        assertEquals(View.VISIBLE, view.visibility)
        view.fadeWithVisibilityMode(false, 200, null, AnimationVisibilityMode.HIDE)
        idle(300)
        assertEquals(View.GONE, view.visibility)
        val kept = View(context)
        // A visible view faded out in INVISIBLE mode keeps its layout space instead of going GONE.
        kept.fadeWithVisibilityMode(false, 200, null, AnimationVisibilityMode.INVISIBLE)
        idle(300)
        assertEquals(View.INVISIBLE, kept.visibility)
    }

    @Test
    fun cancellableFadesEndOnceAndRunTheirActions() {
        val view = View(context)
        val done = mutableListOf<String>()
        // Unconfined starts the coroutine on the test thread right away; it then waits inside the
        // fade until idle(400) plays the 300 ms animation, after which onComplete runs before
        // onFinally.
        val out = CoroutineScope(Dispatchers.Unconfined).launch {
            view.fadeOutCancellable(300, View.GONE, { done += "complete" }, { done += "finally" })
        }
        idle(400)
        assertTrue(out.isCompleted)
        assertEquals(View.GONE, view.visibility)
        assertEquals(listOf("complete", "finally"), done)

        done.clear()
        view.visibility = View.INVISIBLE
        val fadeIn = CoroutineScope(Dispatchers.Unconfined).launch {
            view.fadeInCancellable(300, { done += "complete" }, { done += "finally" })
        }
        idle(400)
        assertTrue(fadeIn.isCompleted)
        assertEquals(View.VISIBLE, view.visibility)
        assertEquals(listOf("complete", "finally"), done)

        // A cancelled fade stops: the view keeps its state, only onFinally runs.
        done.clear()
        view.visibility = View.INVISIBLE
        val cancelled = CoroutineScope(Dispatchers.Unconfined).launch {
            view.fadeInCancellable(300, { done += "complete" }, { done += "finally" })
        }
        // The cancel comes before the looper runs any frame, so the fade never reaches its end:
        // visibility stays INVISIBLE and onComplete is skipped.
        cancelled.cancel()
        idle(400)
        assertEquals(View.INVISIBLE, view.visibility)
        assertEquals(listOf("finally"), done)
    }

    @Test
    fun clickIsBlockedForTheDelayAndActionRuns() = runBlocking {
        val view = View(context)
        var clicks = 0
        // The click runs the action at once and disables clicking; re-enabling is launched in the
        // runBlocking scope passed in, so it only resumes when the test itself suspends.
        ClickDelayListener(view, this, { clicks++ }, 20).onClick(view)
        assertFalse(view.isClickable)
        assertEquals(1, clicks)
        // A 100 ms wait gives the 20 ms re-enable delay time to finish on this single-threaded
        // scope.
        kotlinx.coroutines.delay(100)
        assertTrue(view.isClickable)
    }

    @Test
    fun suspendBlocksRunInTheCallersCoroutine() = runBlocking {
        val ran = mutableListOf<String>()
        // Each runner is awaited in turn, so the recorded order a, b, c shows that each block
        // finished before the next one started.
        SuspendBlockRunner { ran += "a" }
        SuspendBlockRunnerB { ran += "b" }
        SuspendBlockRunnerC { ran += "c" }
        assertEquals(listOf("a", "b", "c"), ran)
    }

    @Test
    fun attachActionRunsOnTheFirstAttachOnly() {
        val view = View(context)
        var attached = 0
        val listener = OnAttachOnceListener(view) { attached++ }
        view.addOnAttachStateChangeListener(listener)
        val root = FrameLayout(context)
        // The view must be in a window for attach callbacks to fire, so the root is placed in a
        // set-up activity first.
        val activity = org.robolectric.Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        activity.setContentView(root)
        root.addView(view)
        // Detaching and attaching again must not run the action a second time, so the count stays
        // at 1.
        root.removeView(view)
        root.addView(view)
        assertEquals(1, attached)
    }

    @Test
    fun touchGivesTapSwipeUpOrLongPress() {
        val calls = mutableListOf<String>()
        val view = View(context)
        org.robolectric.Robolectric.buildActivity(android.app.Activity::class.java).setup().get().setContentView(view)
        // The two empty ObjectRefs and the one holding TouchState.IDLE are mutable holders that
        // the listener reads and writes between events; 500 is the long-press time in ms and 100
        // is the upward distance in px that counts as a swipe.
        view.setOnTouchListener(
            TouchGestureListener(
                Ref.ObjectRef(), Ref.ObjectRef<TouchState>().apply { element = TouchState.IDLE }, { calls += "press" },
                Ref.ObjectRef(), 500, { calls += "tap" }, { calls += "release" }, { calls += "cancel" },
                { calls += "long" }, 100, { calls += "swipe" },
            ),
        )
        view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 10f, 800f))
        view.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 10f, 800f))
        assertEquals(listOf("press", "tap", "release"), calls)

        calls.clear()
        view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 10f, 800f))
        // Moving from 800 to 750 is a 50 px rise, under the 100 px threshold, so the move is not
        // consumed and no swipe fires yet.
        assertFalse(view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 10f, 750f)))
        // Moving from 800 to 650 is 150 px, past 100, so the swipe fires; the idle after ACTION_UP
        // then shows that the long-press timer no longer runs.
        view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 10f, 650f))
        view.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 10f, 650f))
        idle(600)
        assertEquals(listOf("press", "swipe", "release"), calls)

        calls.clear()
        view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 10f, 800f))
        // Holding for 600 ms passes the 500 ms long-press time, so "long" replaces "tap", and
        // release still follows on ACTION_UP.
        idle(600)
        view.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 10f, 800f))
        assertEquals(listOf("press", "long", "release"), calls)

        calls.clear()
        view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 10f, 800f))
        // A cancel reports "cancel" with no release, and idling past 500 ms afterwards shows that
        // the pending long press was dropped.
        view.dispatchTouchEvent(event(MotionEvent.ACTION_CANCEL, 10f, 800f))
        idle(600)
        assertEquals(listOf("press", "cancel"), calls)
    }

    @Test
    fun edgeTapsFollowLayoutDirectionUnlessReversed() {
        // Without this application flag the platform resolves every view as left-to-right, so
        // setting an RTL layout direction later would have no effect.
        context.applicationInfo.flags = context.applicationInfo.flags or android.content.pm.ApplicationInfo.FLAG_SUPPORTS_RTL
        val view = View(context)
        view.layout(0, 0, 200, 100)
        val calls = mutableListOf<String>()
        // The view is 200 px wide and each zone is 0.25 of it, so x below 50 is the start zone and
        // x above 150 is the end zone; x=100 lands in neither zone and calls nothing.
        val ltr = EdgeTouchHandler(view, false, 0.25f, { calls += "start" }, 0.25f, { calls += "end" })
        ltr(event(MotionEvent.ACTION_UP, 10f, 0f))
        ltr(event(MotionEvent.ACTION_UP, 190f, 0f))
        ltr(event(MotionEvent.ACTION_UP, 100f, 0f))
        view.layoutDirection = View.LAYOUT_DIRECTION_RTL
        // Under RTL the right side is the start, so x=190 now gives "start".
        ltr(event(MotionEvent.ACTION_UP, 190f, 0f))
        // With the reversed flag set, x=10 under RTL still maps to the start action.
        EdgeTouchHandler(view, true, 0.25f, { calls += "rstart" }, 0.25f, { calls += "rend" })(event(MotionEvent.ACTION_UP, 10f, 0f))
        assertEquals(listOf("start", "end", "start", "rstart"), calls)
    }

    /**
     * NATIVE graphics mode makes TextView measure real glyph widths, so the title genuinely
     * overflows 300 px.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun longTitleIsCutToFitWithTheSuffixStyled() {
        val text = TextView(context)
        text.layout(0, 0, 300, 50)
        val title = "A very long title that cannot possibly fit into three hundred pixels of width"
        // The setter cuts the title and appends "..." and two spaces, then the suffix; the color
        // and dimension resource ids style only the suffix.
        EllipsizedTextSetter(text, text, title, "LIVE", android.R.color.holo_red_dark, android.R.dimen.app_icon_size).run()
        val shown = text.text.toString()
        assertTrue(shown.endsWith("...  LIVE"))
        assertTrue(shown.length < title.length)
        val spanned = text.text as Spanned
        val span = spanned.getSpans(0, shown.length, ForegroundColorSpan::class.java).single()
        // The single color span starts 4 characters from the end, so it covers exactly "LIVE".
        assertEquals(shown.length - 4, spanned.getSpanStart(span))

        EllipsizedTextSetter(text, text, "Short", "LIVE", android.R.color.holo_red_dark, android.R.dimen.app_icon_size).run()
        // A title that fits keeps its full text, with no ellipsis before the two spaces and the
        // suffix.
        assertEquals("Short  LIVE", text.text.toString())
    }

    @Test
    fun packageInfoOrNullForAnUnknownPackage() {
        val pm = context.packageManager
        assertNotNull(pm.getPackageInfoCompat(context.packageName, 0))
        // An unknown package yields null rather than an exception.
        assertNull(pm.getPackageInfoCompat("no.such.package", PackageManager.GET_ACTIVITIES))
    }
}
