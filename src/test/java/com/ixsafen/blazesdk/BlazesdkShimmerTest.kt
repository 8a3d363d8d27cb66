/*
 * Robolectric tests for ShimmeringView. The view is attached to an activity, the shimmer is
 * started or stopped, and the private shimmerDrawable field is read by reflection to inspect its
 * animator and config. The tests show that the shimmer starts only on an attached, laid-out view,
 * stops on request, and pauses while the view is invisible.
 */
package com.ixsafen.blazesdk

import android.app.Activity
import android.app.Application
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ixsafen.blazesdk.widgets.ui.ShimmeringView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BlazesdkShimmerTest {

    /**
     * The drawable is reached by reflection on its declared field name, so renaming
     * shimmerDrawable breaks these tests.
     */
    private fun drawable(view: ShimmeringView): shimmer.ShimmerDrawable =
        ShimmeringView::class.java.getDeclaredField("shimmerDrawable").apply { isAccessible = true }.get(view) as shimmer.ShimmerDrawable

    /**
     * Builds a view that is attached, has one child and is laid out at 200 by 100. That is the
     * state in which startShimmer is shown to start the animator.
     */
    private fun attached(): ShimmeringView {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = ShimmeringView(activity).apply { addView(TextView(activity)) }
        activity.setContentView(view, ViewGroup.LayoutParams(200, 100))
        view.layout(0, 0, 200, 100)
        return view
    }

    @Test
    fun shimmerRunsOverAttachedViewAndStopsOnRequest() {
        val view = attached()
        view.startShimmer()
        val shimmer = drawable(view)
        assertTrue(shimmer.animator!!.isStarted)
        // The default config is expected to place its first two gradient positions at 0.25 and
        // 0.4995.
        assertEquals(0.4995f, shimmer.config!!.positions[1])
        assertEquals(0.25f, shimmer.config!!.positions[0])
        // A running shimmer puts the view on a hardware layer.
        assertEquals(View.LAYER_TYPE_HARDWARE, view.layerType)

        view.stopShimmer()
        assertFalse(shimmer.animator!!.isStarted)
    }

    @Test
    fun startBeforeAttachDoesNothing() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = ShimmeringView(activity)
        // The view was never added to a window, so starting leaves the drawable with no animator
        // at all.
        view.startShimmer()
        assertNull(drawable(view).animator)
    }

    @Test
    fun hiddenShimmerResumesWhenShownAgain() {
        val view = attached()
        view.startShimmer()
        val shimmer = drawable(view)

        // Hiding the view stops the animator. Showing it again restarts the animator without
        // another startShimmer call.
        view.visibility = View.INVISIBLE
        assertFalse(shimmer.animator!!.isStarted)

        view.visibility = View.VISIBLE
        assertTrue(shimmer.animator!!.isStarted)
    }
}
