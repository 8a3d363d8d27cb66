/*
 * Tests the moments player UI under Robolectric. MomentsPlayerActivity handles back presses and
 * player-wide dismiss actions through its player fragment. MomentsFragment binds pages in its
 * pager and follows its PlayerViewModel's state flows. FunctionObserver, StartedFlagLauncher and
 * StyleEnumMappings are checked on their own. Most checks set a view-model value, idle the main
 * looper so collectors run, then read views.
 */
package app.blaze

import actions.PlayerAction
import app.blaze.moments.BlazePlayerFragment
import app.blaze.dispatch.PlayerViewModel
import app.blaze.moments.FunctionObserver
import app.blaze.moments.MomentsFragment
import app.blaze.moments.MomentsPlayerViewHolder
import app.blaze.moments.StartedFlagLauncher
import com.ixsafen.blazesdk.analytics.enums.EventNavigationDirection
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ixsafen.blazesdk.features.videos.models.ui.VideoModel
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import playables.PlayableContent
import playback.Playable
import playback.PlayerState
import state.InteractionAllowed
import state.InteractionBlocked
import app.blaze.moments.StyleEnumMappings
import com.ixsafen.blazesdk.features.moments.players.ui.MomentsPlayerActivity
import com.ixsafen.blazesdk.players.models.CloseReason
import com.ixsafen.blazesdk.style.players.moments.BlazeMomentsPlayerCtaIconStyle
import com.ixsafen.blazesdk.style.players.moments.BlazeMomentsPlayerFooterGradientStyle
import com.ixsafen.blazesdk.style.shared.models.BlazeObjectYPosition
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import players.BasePlayerActivity

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BlazeTest {

    @Test
    fun backPressDismissesTheMomentsPlayerPage() {
        val activity = Robolectric.buildActivity(MomentsPlayerActivity::class.java).setup().get()
        val reasons = mutableListOf<CloseReason>()
        // This fragment subclass records each dismiss reason before passing it on to the real
        // dismiss.
        activity.playerFragment = object : BlazePlayerFragment() {
            override val viewModel = PlayerViewModel()

            override fun dismiss(reason: CloseReason) {
                reasons += reason
                super.dismiss(reason)
            }
        }.also { it.attach(activity, null) }

        activity.onBackPressedDispatcher.onBackPressed()

        // One back press dismisses exactly once, with BACK_BUTTON as the reason, and the real
        // dismiss finishes the activity.
        assertEquals(listOf(CloseReason.BACK_BUTTON), reasons)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun backPressWithNoPlayerPageIsConsumedAndClosesNothing() {
        val activity = Robolectric.buildActivity(MomentsPlayerActivity::class.java).setup().get()
        activity.playerFragment = null

        // With no player fragment the back press is still taken, but nothing finishes.
        activity.onBackPressedDispatcher.onBackPressed()

        assertFalse(activity.isFinishing)
    }

    @Test
    fun onlyTheMomentsDismissActionClosesTheMomentsPlayer() {
        val controller = Robolectric.buildActivity(MomentsPlayerActivity::class.java).setup()

        // dispatchToAll sends the action to player activities. The moments activity ignores the
        // videos dismiss and finishes only on its own.
        BasePlayerActivity.dispatchToAll(PlayerAction.DISMISS_VIDEOS_PLAYER)
        assertFalse(controller.get().isFinishing)
        BasePlayerActivity.dispatchToAll(PlayerAction.DISMISS_MOMENTS_PLAYER)
        assertTrue(controller.get().isFinishing)
        controller.destroy()
    }

    /**
     * Each moment wraps a VideoModel with the same id, so page and view-model ids can be compared
     * as strings.
     */
    private fun moment(id: String) = Playable(id, PlayableContent.Video(VideoModel(id)))

    /**
     * Runs main-looper work due in the next 50 ms, letting posted UI updates and flow collectors
     * catch up.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

    @Test
    fun momentsPagesFollowTheViewModelWhileThePlayerIsStarted() {
        val activity = Robolectric.buildActivity(MomentsPlayerActivity::class.java).setup().get()
        val fragment = activity.playerFragment as MomentsFragment
        val viewModel = fragment.viewModel
        fragment.submitMoments(listOf(moment("m1"), moment("m2"), moment("m3")))
        idle()
        val pager = fragment.binding.pager
        // The pager's first child is its RecyclerView, so page(i) reaches the view holder bound at
        // adapter position i.
        val recycler = pager.getChildAt(0) as RecyclerView
        fun page(i: Int) = recycler.findViewHolderForAdapterPosition(i) as MomentsPlayerViewHolder
        // The neighbouring page is already bound to m2 before it is shown.
        assertEquals("m2", page(1).playable?.id)

        // The pager moves to the moment the UI is prepared for.
        viewModel.playerState.value = PlayerState.ReadyToPrepareUI(moment("m2"))
        idle()
        // m2 is the second moment, so the pager moves to item 1.
        assertEquals(1, pager.currentItem)

        // The current page's seek bar takes the range; its neighbours go back to the start.
        page(0).binding.blazeMomentsSeekBar.setPosition(900L)
        // progressState holds the position, then the duration.
        viewModel.progressState.value = 4_000L to 10_000L
        idle()
        assertEquals(4_000L, page(1).binding.blazeMomentsSeekBar.position)
        assertEquals(10_000L, page(1).binding.blazeMomentsSeekBar.duration)
        // page(0) was moved to 900 first, so reading 0 shows the reset rather than a bar that was
        // never touched.
        assertEquals(0L, page(0).binding.blazeMomentsSeekBar.position)

        // Scrubbing a page's seek bar seeks the moments player from where the scrub started.
        page(1).binding.blazeMomentsSeekBar.scrubTo(6_000L, 7_500L)
        // The recorded scrub start is the 4000 from progressState, not the scrub's own 6000. The
        // scrub end, 7500, becomes the last seek position.
        assertEquals(4_000L, viewModel.seekStartPosition)
        assertEquals(7_500L, viewModel.lastSeekPosition)

        // Once the page plays, its preview goes.
        viewModel.enabledState.value = true
        idle()
        // The preview is made INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, page(1).binding.blazePreviewImage.visibility)

        // A blocked interaction covers the page with the overlay, and lifts it when allowed again.
        viewModel.interactionState.value = InteractionBlocked
        idle()
        assertEquals(View.VISIBLE, fragment.binding.blazeMomentsBlockUserInteraction.visibility)
        viewModel.interactionState.value = InteractionAllowed
        idle()
        assertEquals(View.GONE, fragment.binding.blazeMomentsBlockUserInteraction.visibility)
    }

    @Test
    fun playerStatesShowBufferingAndExpiredAssetsClose() {
        val activity = Robolectric.buildActivity(MomentsPlayerActivity::class.java).setup().get()
        val fragment = activity.playerFragment as MomentsFragment
        fragment.submitMoments(listOf(moment("m1"), moment("m2")))
        idle()
        val page = (fragment.binding.pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(0) as MomentsPlayerViewHolder

        // The fully qualified player.PlayerState is a different type from the imported
        // playback.PlayerState.
        fragment.viewModel.playerStateFlow.value = player.PlayerState.STATE_BUFFERING
        idle()
        assertEquals(View.VISIBLE, page.binding.blazeMomentsProgressbar.visibility)
        fragment.viewModel.playerStateFlow.value = player.PlayerState.STATE_READY
        idle()
        assertEquals(View.GONE, page.binding.blazeMomentsProgressbar.visibility)
        assertFalse(activity.isFinishing)

        // Buffering and ready only toggle the page's progress bar; among these states, only expiry
        // finishes the activity.
        fragment.viewModel.playerStateFlow.value = player.PlayerState.STATE_ASSETS_EXPIRED
        idle()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun tappingAMomentFlipsItsSoundFromThePlayingState() {
        val activity = Robolectric.buildActivity(MomentsPlayerActivity::class.java).setup().get()
        val fragment = activity.playerFragment as MomentsFragment
        fragment.submitMoments(listOf(moment("m1")))
        idle()
        val page = (fragment.binding.pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(0) as MomentsPlayerViewHolder

        fragment.viewModel.isPlayingState.value = true
        idle()
        assertEquals(View.GONE, page.binding.blazeMomentsPlayPause.visibility)
        // While playing, the play/pause icon is hidden and a tap on the container mutes. After
        // playing turns false, the icon shows and a tap unmutes.
        page.binding.blazePlayerContainer.performClick()
        idle()
        assertTrue(fragment.viewModel.isMutedLiveData.value)

        fragment.viewModel.isPlayingState.value = false
        idle()
        assertEquals(View.VISIBLE, page.binding.blazeMomentsPlayPause.visibility)
        page.binding.blazePlayerContainer.performClick()
        idle()
        assertFalse(fragment.viewModel.isMutedLiveData.value)
    }

    @Test
    fun selectingAMomentPreloadsAheadAndPlaysIt() {
        val activity = Robolectric.buildActivity(MomentsPlayerActivity::class.java).setup().get()
        val fragment = activity.playerFragment as MomentsFragment
        val viewModel = fragment.viewModel
        fragment.submitMoments((1..5).map { moment("m$it") })
        idle()
        assertEquals("m1", viewModel.currentVideoId())

        fragment.binding.pager.setCurrentItem(2, true)
        idle()

        assertEquals("m3", viewModel.currentVideoId())
        // After moving to index 2, all five moments appear in preloaded, in order.
        assertEquals(listOf("m1", "m2", "m3", "m4", "m5"), viewModel.preloaded.toList())
        // Moving to a higher index counts as FORWARD, and moving to a lower one as BACKWARD.
        assertEquals(EventNavigationDirection.FORWARD, viewModel.navigationDirection)
        assertEquals(2, viewModel.maxVisitedPage)
        // Paging from code leaves user swiping enabled.
        assertTrue(fragment.binding.pager.isUserInputEnabled)

        fragment.binding.pager.setCurrentItem(1, false)
        idle()
        assertEquals(EventNavigationDirection.BACKWARD, viewModel.navigationDirection)
        // maxVisitedPage keeps the highest index reached, so it stays 2 after going back to 1.
        assertEquals(2, viewModel.maxVisitedPage)
    }

    @Test
    fun momentsControlsMuteAndClose() {
        val activity = Robolectric.buildActivity(MomentsPlayerActivity::class.java).setup().get()
        val fragment = activity.playerFragment as MomentsFragment

        fragment.binding.blazeMomentsMuteButton.performClick()
        idle()
        assertTrue(fragment.viewModel.isMutedLiveData.value)
        // The mute button's selected state mirrors isMutedLiveData.
        assertTrue(fragment.binding.blazeMomentsMuteButton.isSelected)
        fragment.binding.blazeMomentsMuteButton.performClick()
        idle()
        assertFalse(fragment.viewModel.isMutedLiveData.value)

        fragment.binding.blazeMomentsCloseButton.performClick()
        // The close button finishes the activity at once, with no idle needed.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun onlyTheActiveMomentsPlayerShowsItsPages() {
        val activity = Robolectric.buildActivity(MomentsPlayerActivity::class.java).setup().get()
        val fragment = activity.playerFragment as MomentsFragment

        // A launcher built with false hides the fragment's root as INVISIBLE, which keeps its
        // layout, and one built with true shows it again.
        fragment.launchInScope { StartedFlagLauncher(fragment, false).launch() }
        idle()
        assertEquals(View.INVISIBLE, fragment.binding.root.visibility)
        fragment.launchInScope { StartedFlagLauncher(fragment, true).launch() }
        idle()
        assertEquals(View.VISIBLE, fragment.binding.root.visibility)
    }

    @Test
    fun observersAroundOneFunctionAreEqualAndForwardValues() {
        val seen = mutableListOf<Any?>()
        val f: (Any?) -> Unit = { seen += it }
        val first = FunctionObserver(f)

        first.onChanged("v")

        assertEquals(listOf<Any?>("v"), seen)
        // Observers wrapping the same function instance are equal and share a hash code; one built
        // around a different lambda is not equal.
        assertEquals(first, FunctionObserver(f))
        assertEquals(first.hashCode(), FunctionObserver(f).hashCode())
        assertNotEquals(first, FunctionObserver { })
    }

    @Test
    fun switchLabelsFollowTheListedOrderAndUnlistedConstantsReadZero() {
        // Each table maps a constant's ordinal to its label. BOTTOM_TO_CONTAINER and
        // BOTTOM_TO_PLAYER read 1 and 2, while constants a table does not list, such as END and
        // TOP, read 0.
        val gradient = StyleEnumMappings.`$SwitchMap$com$blaze$blazesdk$style$players$moments$BlazeMomentsPlayerFooterGradientStyle$BlazeEndPositioning`
        assertEquals(1, gradient[BlazeMomentsPlayerFooterGradientStyle.BlazeEndPositioning.BOTTOM_TO_CONTAINER.ordinal])
        assertEquals(2, gradient[BlazeMomentsPlayerFooterGradientStyle.BlazeEndPositioning.BOTTOM_TO_PLAYER.ordinal])
        val icon = StyleEnumMappings.`$SwitchMap$com$blaze$blazesdk$style$players$moments$BlazeMomentsPlayerCtaIconStyle$BlazeIconPositioning`
        assertEquals(0, icon[BlazeMomentsPlayerCtaIconStyle.BlazeIconPositioning.END.ordinal])
        val y = StyleEnumMappings.`$SwitchMap$com$blaze$blazesdk$style$shared$models$BlazeObjectYPosition`
        assertEquals(7, y[BlazeObjectYPosition.CENTER_TO_BOTTOM.ordinal])
        assertEquals(0, y[BlazeObjectYPosition.TOP.ordinal])
    }
}
