/*
 * Runs the range and action tasks on a real animation view under Robolectric, using the
 * composition set in the view field. Playback starts only after the view is attached and the main
 * looper is idled. Each test checks speed, frame bounds and playing state after the tasks run.
 */
package app.lottie

import android.app.Activity
import android.os.Looper
import app.lottie.bridge.AnimationActionTask
import app.lottie.bridge.AnimationRangeTask
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.j_2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LottieTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val view = LottieAnimationView(activity).apply { setComposition(j_2(0f, 100f)) }

    @Test
    fun reversedRangePlaysBackwardsOnceAttachedThenPauseResumeReset() {
        // With the start 60 above the end 10, speed becomes -1 at once, but play waits until the
        // view is attached.
        AnimationRangeTask(true, 60, 10, view).run()
        assertFalse(view.isAnimating)
        assertEquals(-1f, view.speed)
        activity.setContentView(view)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(view.isAnimating)
        assertEquals(10f, view.minFrame)
        // The range is applied as 10 up to 60, and the frame sits at 60.99, the top, so playback
        // runs backwards.
        assertEquals(60.99f, view.frame)

        // Action 2 pauses, 1 resumes, and 0 stops and resets the frame to 0.
        AnimationActionTask(view, 2).run()
        assertFalse(view.isAnimating)
        AnimationActionTask(view, 1).run()
        assertTrue(view.isAnimating)
        AnimationActionTask(view, 0).run()
        assertFalse(view.isAnimating)
        assertEquals(0f, view.frame)
    }

    @Test
    fun withoutRangeTheFullCompositionIsRestoredAndResumed() {
        activity.setContentView(view)
        shadowOf(Looper.getMainLooper()).idle()
        // A range given in increasing order keeps speed at 1.
        AnimationRangeTask(true, 20, 30, view).run()
        assertEquals(1f, view.speed)
        AnimationActionTask(view, 2).run()
        // With the first flag false, the range values are ignored: the full 0 to 100.99 bounds
        // come back and playback resumes from frame 20, where it was paused.
        AnimationRangeTask(false, 0, 0, view).run()
        assertEquals(0f, view.minFrame)
        assertEquals(100.99f, view.maxFrame)
        assertTrue(view.isAnimating)
        assertEquals(20f, view.frame)
    }

    @Test
    fun detachedViewIsLeftAlone() {
        AnimationActionTask(view, 1).run()
        assertFalse(view.isAnimating)
        // On a view that was never attached, resume does nothing and view.k stays empty.
        assertTrue(view.k.isEmpty())
    }
}
