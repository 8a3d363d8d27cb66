/*
 * Drives the stories player under Robolectric. Each test builds a FragmentActivity, attaches a
 * StoriesFragment by hand and sets its inflated view as the content. It then acts on the pager,
 * the bottom sheet, the view model or a bound page holder, and checks view-model state, views and
 * reported events. Story data enters through viewModel.setGroups, one pager page per story, and
 * flow updates reach the views only after the main looper is idled. Analytics events arrive
 * through the static SDK delegate, and every piece of static state a test sets is cleared
 * afterwards so tests do not affect one another.
 */
package app.stories

import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.captions.ClosedCaption
import app.layers.BaseLayer
import app.layers.ThumbnailItem
import app.stories.model.Playable
import app.stories.model.PlaylistItem
import app.stories.model.StoryContent
import app.stories.model.StoryRef
import app.stories.player.BlockState
import app.stories.player.StoryPagerAction
import app.stories.player.StoryInteractionListener
import com.ixsafen.blazesdk.interactions.models.ui.InteractionModel
import java.time.Duration
import app.stories.player.PlayerState
import com.ixsafen.blazesdk.ads.custom_native.BlazeGoogleCustomNativeAdsHandler
import com.ixsafen.blazesdk.ads.custom_native.models.BlazeCustomNativeAdModel
import com.ixsafen.blazesdk.players.models.PlayerErrorReason
import android.content.Intent
import blazecore.BlazeState
import com.ixsafen.blazesdk.players.models.CloseSource
import app.stories.player.StoryPlayerViewHolder
import playables.PlayableCta
import kotlinx.coroutines.runBlocking
import app.stories.viewmodel.NavigationAction
import com.ixsafen.blazesdk.analytics.models.BlazeAnalyticsEvent
import com.ixsafen.blazesdk.delegates.BlazeSDKDelegate
import com.ixsafen.blazesdk.features.shared.models.ui_shared.BaseLayerType
import com.ixsafen.blazesdk.features.shared.models.ui_shared.g_2
import com.ixsafen.blazesdk.shared.BlazeSDK
import org.junit.After
import app.stories.player.DragState
import app.stories.player.FunctionObserver
import app.stories.player.NetworkPromptHandler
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
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class StoriesTest {
    /**
     * Supplies count empty views so the pager can be scrolled between pages without any story
     * data.
     */
    private class Pages(private val count: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(View(parent.context)) {}
        override fun getItemCount() = count
    }

    /**
     * With testPages true, three blank pages replace the adapter for pager-only tests; with false,
     * the fragment's own adapter stays, so setGroups binds real StoryPlayerViewHolders.
     */
    private fun startFragment(testPages: Boolean = true): Pair<FragmentActivity, StoriesFragment> {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = StoriesFragment()
        // attach and onCreateView are called directly, so the binding exists as soon as this
        // returns.
        fragment.attach(activity, null)
        activity.setContentView(fragment.onCreateView(LayoutInflater.from(activity), FrameLayout(activity), null))
        if (testPages) fragment.binding.blazeStoriesViewPager.adapter = Pages(3)
        return activity to fragment
    }

    @Test
    fun pageSelectedWhileSettlingShowsOnceThePagerIsIdle() {
        val (_, fragment) = startFragment()
        val pager = fragment.binding.blazeStoriesViewPager
        val shown = mutableListOf<Int>()
        // Records shownPage as it stands at the moment onPageSelected fires.
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                shown += fragment.viewModel.shownPage
            }
        })

        // A smooth scroll selects page 2 while the pager is still settling.
        pager.setCurrentItem(2, true)

        // Selected during settling: not shown yet, then shown on idle and the pending action cleared.
        assertEquals(listOf(-1), shown)
        assertEquals(2, fragment.viewModel.shownPage)
        assertEquals(2, fragment.viewModel.furthestPage)
        assertNull(fragment.pendingPageAction)
        assertTrue(pager.isUserInputEnabled)

        // Jumping back without animation shows page 0 at once, while furthestPage keeps the
        // highest page reached, which is 2.
        pager.setCurrentItem(0, false)
        assertEquals(0, fragment.viewModel.shownPage)
        assertEquals(2, fragment.viewModel.furthestPage)
    }

    @Test
    fun fakeDragCountsAsSkipAndPausesPlayback() {
        val (_, fragment) = startFragment()
        val pager = fragment.binding.blazeStoriesViewPager

        // A fake drag goes through the pager's drag callbacks, so it counts as a user drag: the
        // trigger becomes SKIP and playback pauses for as long as the drag lasts.
        pager.beginFakeDrag()
        assertEquals(NavigationTrigger.SKIP, fragment.navigationTrigger)
        assertEquals(DragState.DRAGGING_VIEW_PAGER, fragment.viewModel.dragState)
        assertFalse(fragment.viewModel.playbackActive.value)

        // Ending the drag returns the drag state to idle and resumes playback.
        pager.endFakeDrag()
        assertEquals(DragState.IDLE, fragment.viewModel.dragState)
        assertTrue(fragment.viewModel.playbackActive.value)
    }

    @Test
    fun sheetDragAndSwipeDownDismiss() {
        val (activity, fragment) = startFragment()
        val sheet = BottomSheetBehavior.from(fragment.binding.root)

        // Any bottom-sheet drag sets the drag state and clears sheetSettled.
        sheet.state = BottomSheetBehavior.STATE_DRAGGING
        assertEquals(DragState.DRAGGING_BOTTOM_SHEET, fragment.viewModel.dragState)
        assertFalse(fragment.viewModel.sheetSettled.value)

        // Collapsing ends the drag but leaves the sheet unsettled.
        sheet.state = BottomSheetBehavior.STATE_COLLAPSED
        assertEquals(DragState.IDLE, fragment.viewModel.dragState)
        assertFalse(fragment.viewModel.sheetSettled.value)

        // Hiding the sheet counts as a swipe-down dismiss and finishes the activity.
        sheet.state = BottomSheetBehavior.STATE_HIDDEN
        assertEquals(DismissTrigger.SWIPE_DOWN, fragment.viewModel.dismissTrigger)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun blockOverlayFollowsTheViewModelWhileStarted() {
        val (_, fragment) = startFragment()
        val overlay = fragment.binding.blazeStoriesBlockUserInteraction
        // Lets pending main-thread work run, so the overlay is already following blockStates
        // before the first value is set.
        shadowOf(Looper.getMainLooper()).idle()

        fragment.viewModel.blockStates.value = BlockState.Blocked
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, overlay.visibility)
        // While blocked, the overlay is visible and clickable, so taps land on it rather than on
        // the views beneath.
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

    /**
     * Filled by the delegate that withPages installs. JUnit creates a new test instance for each
     * test, so the list starts empty every time.
     */
    private val events = mutableListOf<BlazeAnalyticsEvent>()

    @After
    fun dropDelegate() {
        BlazeSDK.delegate = null
    }

    /**
     * Builds one page of story-1 at index 0; ready becomes isReady, which the tap-zone test uses
     * to block moves.
     */
    private fun page(id: String, ready: Boolean = true) = Playable(
        id,
        StoryContent.Story(
            StoryRef("story-1"),
            PageModel(id, 5.0, true, ThumbnailItem(null), g_2(null, null), null, BaseLayer(BaseLayerType.ITEM, null), null, "video", 0, null, null, false, emptyList<ClosedCaption>(), "story-1", emptyMap()),
        ),
        index = 0,
        isReady = ready,
    )

    /**
     * Loads one story holding the given pages and routes every analytics event into events.
     */
    private fun withPages(fragment: StoriesFragment, vararg pages: Playable) {
        fragment.viewModel.setGroups(listOf(PlaylistItem("story-1", pages.toList())))
        BlazeSDK.delegate = object : BlazeSDKDelegate {
            override fun onEventTriggered(eventData: BlazeAnalyticsEvent) {
                events += eventData
            }
        }
    }

    @Test
    fun pressPausesAndReleaseResumesWithPlaybackEvents() {
        val (_, fragment) = startFragment()
        withPages(fragment, page("p1"))
        val vm = fragment.viewModel

        // Action 5 pauses the page and raises the pause signal, and action 2 clears both.
        StoryPagerAction(fragment, 5).invoke()
        assertTrue(vm.paused.value)
        assertTrue(vm.pauseSignal.value)

        StoryPagerAction(fragment, 2).invoke()
        assertFalse(vm.paused.value)
        assertFalse(vm.pauseSignal.value)
        // Only story-category events are counted here; the pause event comes first and carries
        // press as its method and p1 as its page id.
        assertEquals(listOf("playback_pause", "playback_play"), events.filter { it.properties["category"] == "story" }.map { it.eventName })
        assertEquals("press", events.first().properties["playback_action_method"])
        assertEquals("p1", events.first().properties["page_id"])
    }

    @Test
    fun releaseKeepsThePausedPageWhileDraggingOrSharing() {
        val (_, fragment) = startFragment()
        withPages(fragment, page("p1"))
        val vm = fragment.viewModel
        vm.setPaused(true)

        // A non-null captionsUrl is enough to keep the page paused when action 2 arrives.
        vm.captionsUrl.value = "https://share.test/s/story-1/p1"
        StoryPagerAction(fragment, 2).invoke()
        assertTrue(vm.paused.value)

        vm.captionsUrl.value = null
        // A drag in progress also keeps the page paused, and neither of the two releases reports
        // an event.
        vm.dragState = DragState.DRAGGING_VIEW_PAGER
        StoryPagerAction(fragment, 2).invoke()
        assertTrue(vm.paused.value)
        assertTrue(events.isEmpty())

        // Cancelling the touch ends the drag without pausing: the drag state was not idle.
        vm.setPaused(false)
        StoryPagerAction(fragment, 4).invoke()
        assertFalse(vm.paused.value)
        assertEquals(DragState.IDLE, vm.dragState)
    }

    @Test
    fun adPageReleaseTellsTheAdController() {
        val (_, fragment) = startFragment()
        // The only page is an ad, so the release acts on the ad controller.
        withPages(fragment, Playable("ad-1", StoryContent.AdCompleted("ad-1")))

        StoryPagerAction(fragment, 2).invoke()

        assertFalse(fragment.viewModel.adController.isPaused)
        // One release reports an ad pause followed by an ad play, and the first of them carries
        // ad-1 as its ad id.
        assertEquals(listOf("ad_playback_pause", "ad_playback_play"), events.map { it.eventName })
        assertEquals("ad-1", events.first().properties["ad_id"])
    }

    @Test
    fun tapZonesMoveBetweenReadyPagesAndPastTheStory() {
        val (_, fragment) = startFragment()
        withPages(fragment, page("p1"), page("p2", ready = false))
        val vm = fragment.viewModel

        StoryPagerAction(fragment, 1).invoke()
        assertEquals("p2", vm.currentPlayable()?.id)

        // p2 is not ready, so neither way moves.
        StoryPagerAction(fragment, 0).invoke()
        StoryPagerAction(fragment, 1).invoke()
        assertEquals("p2", vm.currentPlayable()?.id)
        // groupNavigation has emitted nothing, so the blocked taps did not leave the story either.
        assertNull(vm.groupNavigation.replayCache.lastOrNull())

        vm.setGroups(listOf(PlaylistItem("story-1", listOf(page("p1")))))
        StoryPagerAction(fragment, 1).invoke()
        // On the last page of a one-page story, a forward tap emits a request to go to the next
        // story, with the flag true.
        assertEquals(true to NavigationAction.NAV_TO_NEXT, vm.groupNavigation.replayCache.lastOrNull())

        // While the pager settles, taps are ignored.
        vm.groupNavigation.resetReplayCache()
        fragment.binding.blazeStoriesViewPager.isUserInputEnabled = false
        StoryPagerAction(fragment, 0).invoke()
        assertNull(vm.groupNavigation.replayCache.lastOrNull())
    }

    @Test
    fun offlinePromptShowsOnlyWhenDisconnected() {
        val (activity, _) = startFragment()

        // Reporting a connection shows nothing, while reporting none shows the offline toast.
        NetworkPromptHandler(0, activity).invoke(true)
        assertEquals(0, ShadowToast.shownToastCount())

        NetworkPromptHandler(2, activity).invoke(false)
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun observersOfOneFunctionAreEqual() {
        val seen = mutableListOf<String>()
        val function: (String) -> Unit = { seen += it }

        // Equality and hashCode follow the wrapped function, so two observers of one function
        // count as the same observer.
        val first = FunctionObserver(function)
        assertEquals(first, FunctionObserver(function))
        assertEquals(first.hashCode(), FunctionObserver(function).hashCode())
        // A different lambda makes a different observer, even though both ignore their input.
        assertFalse(first == FunctionObserver<String> { })

        // onChanged passes the value straight to the wrapped function.
        first.onChanged("a")
        assertEquals(listOf("a"), seen)
    }

    /**
     * Runs queued main-looper work so that flow collectors and posted view updates finish before
     * the assertions.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * The pager's first child is its internal RecyclerView. A position that is not laid out yet
     * gives null, and the cast then throws, so callers idle first.
     */
    private fun holderAt(fragment: StoriesFragment, position: Int): StoryPlayerViewHolder {
        val list = fragment.binding.blazeStoriesViewPager.getChildAt(0) as RecyclerView
        return list.findViewHolderForAdapterPosition(position) as StoryPlayerViewHolder
    }

    @Test
    fun storiesBecomePagesBoundToTheirFirstPage() {
        val (_, fragment) = startFragment(testPages = false)
        val cta = PlayableCta("Shop", "https://shop.test/1", backgroundColor = "#FF0000")
        // Two stories become two pager pages, and each page is bound to the first playable of its
        // story.
        fragment.viewModel.setGroups(
            listOf(
                PlaylistItem("story-1", listOf(page("p1").copy(cta = cta, isLive = true), page("p2").copy(index = 1))),
                PlaylistItem("story-2", listOf(page("q1"))),
            ),
        )
        idle()

        val holder = holderAt(fragment, 0)
        assertEquals("p1", holder.currentStory?.id)
        // The CTA and the live flag each make their view visible, and the live chip shows LIVE.
        assertEquals(View.VISIBLE, holder.binding.blazeStoryCta.visibility)
        assertEquals(View.VISIBLE, holder.binding.blazeStoryLiveChip.visibility)
        assertEquals("LIVE", holder.binding.blazeStoryLiveChip.text.toString())
        // Two indexed pages give two segments with one spacer between them.
        assertEquals(2, holder.binding.blazeStoryProgressBar.segments.size)
        assertEquals(3, holder.binding.blazeStoryProgressBar.childCount)
        assertEquals("q1", holderAt(fragment, 1).currentStory?.id)
    }

    @Test
    fun progressFillsTheCurrentSegmentAndMuteToggles() {
        val (_, fragment) = startFragment(testPages = false)
        fragment.viewModel.setGroups(listOf(PlaylistItem("story-1", listOf(page("p1")))))
        idle()
        val holder = holderAt(fragment, 0)

        // updateProgress is a suspend call, hence runBlocking; 500 out of 1000 lands on the first
        // segment's indicator.
        runBlocking { fragment.pageController!!.updateProgress(0, 500L, 1000L) }
        assertEquals(500, holder.binding.blazeStoryProgressBar.segments[0].binding.progressIndicator.progress)

        // muted is shared by all holders, so it is read before the click, and the view model must
        // end up with the opposite value.
        val mutedBefore = StoryPlayerViewHolder.muted
        holder.binding.blazeStoryMute.performClick()
        assertEquals(!mutedBefore, fragment.viewModel.muted.d())
    }

    @Test
    fun shareButtonOpensTheChooserWithTheStoryLinkAndPauses() {
        val (activity, fragment) = startFragment(testPages = false)
        val ids = BlazeState.Ids("s", "m", "v")
        // The session supplies the host, path and auth token that the share link is built from; it
        // is static, so the finally block resets it.
        BlazeState.session = BlazeState.Session(
            BlazeState.PlayerConfig("p", "q", ids, ids, host = "share.test", path = BlazeState.SharePath("stories"), auth = BlazeState.Auth("t 1")),
        )
        try {
            fragment.viewModel.setGroups(listOf(PlaylistItem("story-1", listOf(page("p1")))))
            idle()

            holderAt(fragment, 0).binding.blazeStoryShare.performClick()
            idle()

            val chooser = shadowOf(activity).nextStartedActivity
            // The chooser wraps the send intent, which is read back from EXTRA_INTENT.
            val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
            // The link joins host, path, story id and page id, and the space in the token appears
            // as a plus sign.
            assertEquals("https://share.test/stories/story-1/p1?token=t+1", send.getStringExtra(Intent.EXTRA_TEXT))
            assertEquals("p1", send.getStringExtra("pageId"))
            // Sharing also pauses playback.
            assertTrue(fragment.viewModel.paused.value)
        } finally {
            BlazeState.session = null
        }
    }

    @Test
    fun leavingPastTheLastStoryCompletesAndCloseButtonCloses() {
        val (activity, fragment) = startFragment(testPages = false)
        fragment.viewModel.setGroups(listOf(PlaylistItem("story-1", listOf(page("p1"))), PlaylistItem("story-2", listOf(page("q1")))))
        idle()
        val pager = fragment.binding.blazeStoriesViewPager

        // With false as the pair's first value, the pager moves to the next story and the activity
        // stays open.
        fragment.viewModel.groupNavigation.tryEmit(false to NavigationAction.NAV_TO_NEXT)
        idle()
        assertEquals(1, pager.currentItem)
        assertFalse(activity.isFinishing)

        // With true, and the pager already on the last story, the same action completes the
        // stories and finishes the activity.
        fragment.viewModel.groupNavigation.tryEmit(true to NavigationAction.NAV_TO_NEXT)
        idle()
        assertEquals(NavigationTrigger.STORIES_COMPLETED, fragment.viewModel.leaveTrigger)
        assertTrue(activity.isFinishing)

        holderAt(fragment, 0).binding.blazeStoryClose.performClick()
        assertEquals(CloseSource.CLOSE_BUTTON, fragment.viewModel.closeSource)
    }

    @Test
    fun closingThePlayerLetsItsEngineAndListenerGo() {
        val (_, fragment) = startFragment(testPages = false)
        // Reflection reads the private player field and its listeners list, so renaming either
        // field breaks this test.
        val engine = StoriesViewModel::class.java.getDeclaredField("player").apply { isAccessible = true }.get(fragment.viewModel)!!
        val listeners = engine.javaClass.getDeclaredField("listeners").apply { isAccessible = true }
        // Starting the fragment registers exactly one listener, and onDestroy must remove it.
        assertEquals(1, (listeners.get(engine) as List<*>).size)
        fragment.onDestroy()
        assertTrue((listeners.get(engine) as List<*>).isEmpty())
    }

    @Test
    fun playerProgressReachesTheShownPageOnlyWhilePlaybackIsOn() {
        val (_, fragment) = startFragment(testPages = false)
        val vm = fragment.viewModel
        vm.setGroups(listOf(PlaylistItem("story-1", listOf(page("p1")))))
        idle()
        val bar = holderAt(fragment, 0).binding.blazeStoryProgressBar.segments[0].binding.progressIndicator

        vm.setMuted(false)
        // Pairs are position then duration; while playback is on, 250 out of 1000 reaches the bar
        // as 250.
        vm.playbackFlow.value = 250L to 1000L
        idle()
        assertEquals(250, bar.progress)
        // Unmuting in the view model is mirrored into the flag that all holders share.
        assertFalse(StoryPlayerViewHolder.muted)

        // With playback off, the later update to 750 must not reach the bar, which stays at 250.
        vm.setPlaybackActive(false)
        vm.playbackFlow.value = 750L to 1000L
        idle()
        assertEquals(250, bar.progress)
    }

    @Test
    fun completedAdPageReportsThenMovesOn() {
        val (_, fragment) = startFragment(testPages = false)
        val vm = fragment.viewModel
        val adEvents = mutableListOf<BlazeGoogleCustomNativeAdsHandler.EventType>()
        // The ads handler is static, so the finally block resets it even when an assertion fails.
        BlazeSDK.googleCustomNativeAdsHandler = object : BlazeGoogleCustomNativeAdsHandler {
            override fun onAdEvent(eventType: BlazeGoogleCustomNativeAdsHandler.EventType, adModel: BlazeCustomNativeAdModel) {
                adEvents += eventType
            }
        }
        try {
            vm.setGroups(listOf(PlaylistItem("story-1", listOf(Playable("ad-1", StoryContent.AdCompleted("ad-1")), page("p1")))))
            // The ad model is given the ad page's id before the completion is emitted.
            vm.customNativeAds.model = BlazeCustomNativeAdModel("ad-1", emptyList())
            idle()

            // A completed state on the ad page reports one AD_PAGE_COMPLETE and then advances to
            // p1.
            vm.playerStates.tryEmit(PlayerState.STATE_COMPLETED)
            idle()

            assertEquals(listOf(BlazeGoogleCustomNativeAdsHandler.EventType.AD_PAGE_COMPLETE), adEvents)
            assertEquals("p1", vm.currentPlayable()?.id)
        } finally {
            BlazeSDK.googleCustomNativeAdsHandler = null
        }
    }

    @Test
    fun bufferingOfflineShowsTheSpinnerAndResumesAndExpiryIsAnError() {
        val (_, fragment) = startFragment(testPages = false)
        val vm = fragment.viewModel
        vm.setGroups(listOf(PlaylistItem("story-1", listOf(page("p1")))))
        idle()
        // A resume is marked as pending so the buffering state has one to consume.
        vm.resumePending.set(true)

        // Buffering shows the spinner, fires the resume event, clears the pending flag and
        // requests no retry.
        vm.playerStates.tryEmit(PlayerState.STATE_BUFFERING)
        idle()
        assertEquals(View.VISIBLE, holderAt(fragment, 0).binding.blazeStoriesProgressbar.visibility)
        assertTrue(vm.resumeEvent.value)
        assertFalse(vm.resumePending.get())
        assertEquals(0, vm.retryRequests.value)

        // Expired assets hide the spinner again and surface as the ASSETS_EXPIRY error.
        vm.playerStates.tryEmit(PlayerState.ASSETS_EXPIRED)
        idle()
        assertEquals(View.GONE, holderAt(fragment, 0).binding.blazeStoriesProgressbar.visibility)
        assertEquals(PlayerErrorReason.ASSETS_EXPIRY, vm.playerError.value)
    }

    @Test
    fun captionsButtonTogglesCaptionsAndRebuildsThePageCaptions() {
        val (_, fragment) = startFragment(testPages = false)
        fragment.viewModel.setGroups(listOf(PlaylistItem("story-1", listOf(page("p1").copy(captionsUrl = "https://cdn.test/p1.vtt")))))
        idle()
        val holder = holderAt(fragment, 0)
        // Advances the main-looper clock by one second, so delayed work from binding runs before
        // the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        holder.binding.blazeStoryCaptions.performClick()
        idle()

        // The click turns captions on, and the holder's htmlView becomes the only child of the
        // captions container.
        assertTrue(fragment.viewModel.captionsEnabled.value)
        assertEquals(StoryCaptionsUiModel(true), fragment.viewModel.closedCaptionsFlow.value)
        assertEquals(1, holder.binding.blazeCaptionsContainer.childCount)
        assertEquals(holder.htmlView, holder.binding.blazeCaptionsContainer.getChildAt(0))
    }

    @Test
    fun interactionMovesToTheNextStory() {
        val (_, fragment) = startFragment(testPages = false)
        fragment.viewModel.setGroups(listOf(PlaylistItem("story-1", listOf(page("p1"), page("p2"))), PlaylistItem("story-2", listOf(page("q1"))), PlaylistItem("story-3", listOf(page("r1")))))
        idle()
        val holder = holderAt(fragment, 0)
        val interaction = InteractionModel("i1", "poll", "https://cdn.test/poll.html", 0f, 0f, 0.2f, 0.5f, "", "", null, null, "")

        // Next on an unlocked page goes to the story's next page.
        StoryInteractionListener(holder, holder.currentStory, interaction).onNext()
        assertEquals("p2", fragment.viewModel.currentPlayable()?.id)

        // onNextPlaylist moves the pager on to the next story.
        StoryInteractionListener(holder, holder.currentStory, interaction).onNextPlaylist()
        idle()

        assertEquals(1, fragment.binding.blazeStoriesViewPager.currentItem)
        // The same request again moves on again.
        StoryInteractionListener(holderAt(fragment, 1), holderAt(fragment, 1).currentStory, interaction).onNextPlaylist()
        idle()
        assertEquals(2, fragment.binding.blazeStoriesViewPager.currentItem)
    }
}
