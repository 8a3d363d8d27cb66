package app.stories

import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.stories.player.BlockState
import app.stories.player.DragState
import app.stories.player.SkipSwipeListener
import app.stories.player.StoriesFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.ixsafen.blazesdk.players.models.DismissTrigger
import com.ixsafen.blazesdk.players.models.NavigationTrigger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StoriesTest {
    private class Pages(private val count: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(View(parent.context)) {}
        override fun getItemCount() = count
    }

    private fun startFragment(): Pair<FragmentActivity, StoriesFragment> {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = StoriesFragment()
        fragment.attach(activity, null)
        activity.setContentView(fragment.onCreateView(LayoutInflater.from(activity), FrameLayout(activity), null))
        fragment.binding.blazeStoriesViewPager.adapter = Pages(3)
        return activity to fragment
    }

    @Test
    fun pageSelectedWhileSettlingShowsOnceThePagerIsIdle() {
        val (_, fragment) = startFragment()
        val pager = fragment.binding.blazeStoriesViewPager
        val shown = mutableListOf<Int>()
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                shown += fragment.viewModel.shownPage
            }
        })

        pager.setCurrentItem(2, true)

        // Selected during settling: not shown yet, then shown on idle and the pending action cleared.
        assertEquals(listOf(-1), shown)
        assertEquals(2, fragment.viewModel.shownPage)
        assertEquals(2, fragment.viewModel.furthestPage)
        assertNull(fragment.pendingPageAction)
        assertTrue(pager.isUserInputEnabled)

        pager.setCurrentItem(0, false)
        assertEquals(0, fragment.viewModel.shownPage)
        assertEquals(2, fragment.viewModel.furthestPage)
    }

    @Test
    fun fakeDragCountsAsSkipAndPausesPlayback() {
        val (_, fragment) = startFragment()
        val pager = fragment.binding.blazeStoriesViewPager

        pager.beginFakeDrag()
        assertEquals(NavigationTrigger.SKIP, fragment.navigationTrigger)
        assertEquals(DragState.DRAGGING_VIEW_PAGER, fragment.viewModel.dragState)
        assertFalse(fragment.viewModel.playbackActive.value)

        pager.endFakeDrag()
        assertEquals(DragState.IDLE, fragment.viewModel.dragState)
        assertTrue(fragment.viewModel.playbackActive.value)
    }

    @Test
    fun sheetDragAndSwipeDownDismiss() {
        val (activity, fragment) = startFragment()
        val sheet = BottomSheetBehavior.from(fragment.binding.root)

        sheet.state = BottomSheetBehavior.STATE_DRAGGING
        assertEquals(DragState.DRAGGING_BOTTOM_SHEET, fragment.viewModel.dragState)
        assertFalse(fragment.viewModel.sheetSettled.value)

        // Collapsing ends the drag but leaves the sheet unsettled.
        sheet.state = BottomSheetBehavior.STATE_COLLAPSED
        assertEquals(DragState.IDLE, fragment.viewModel.dragState)
        assertFalse(fragment.viewModel.sheetSettled.value)

        sheet.state = BottomSheetBehavior.STATE_HIDDEN
        assertEquals(DismissTrigger.SWIPE_DOWN, fragment.viewModel.dismissTrigger)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun blockOverlayFollowsTheViewModelWhileStarted() {
        val (_, fragment) = startFragment()
        val overlay = fragment.binding.blazeStoriesBlockUserInteraction
        shadowOf(Looper.getMainLooper()).idle()

        fragment.viewModel.blockStates.value = BlockState.Blocked
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, overlay.visibility)
        assertTrue(overlay.hasOnClickListeners())

        fragment.viewModel.blockStates.value = BlockState.Unblocked
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, overlay.visibility)
    }

    @Test
    fun swipePastTheStoryLeavesIt() {
        val (activity, fragment) = startFragment()

        SkipSwipeListener(fragment).onSwipe()

        assertEquals(NavigationTrigger.SWIPE, fragment.viewModel.leaveTrigger)
        assertTrue(activity.isFinishing)
    }
}
