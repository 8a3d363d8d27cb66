/*
 * Runs VideosPlayerActivity under Robolectric with feeds cached in RealMediaCache. It checks how
 * VideosPlayerView, its view model and the VideoPlayerViewHolder pages react: the start page,
 * overlay and control visibility, clicks, scrubbing, taps, broadcasts, closing, sharing, immersive
 * flags and toasts. Work posted to the main looper runs only when the test idles it, so waitFor
 * alternates idling with checks until a condition holds. Global state in BlazeState,
 * AppConfigRepository and the holder's static sound flag is reset before each test, and each test
 * caches its own feed id.
 */
package app.player2

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import appconfig.AppConfigRepository
import com.ixsafen.blazesdk.ads.models.ui.BlazeVideosAdsConfigType
import com.ixsafen.blazesdk.analytics.enums.SeekType
import com.ixsafen.blazesdk.analytics.enums.WidgetType
import com.ixsafen.blazesdk.features.videos.models.args.VideosPlayerActivityArgs
import com.ixsafen.blazesdk.features.videos.models.ui.VideoModel
import com.ixsafen.blazesdk.features.videos.models.ui.VideosUiModel
import com.ixsafen.blazesdk.features.videos.players.ui.VideosPlayerActivity
import com.ixsafen.blazesdk.features.videos.players.ui.VideosPlayerView
import com.ixsafen.blazesdk.players.models.EndProgressionTrigger
import com.ixsafen.blazesdk.players.models.PlayerSessionTracker
import com.ixsafen.blazesdk.prefetch.models.BlazeCachingLevel
import com.ixsafen.blazesdk.style.players.videos.BlazeVideosPlayerStyle
import mediacache.RealMediaCache
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import overlay.OverlayUiState
import playables.Playable
import playables.PlayableContent
import playables.PlayableCta

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class Player2Test {
    /**
     * Each test video lasts 20 seconds and has the title "T " plus its id. Its share URL ends in
     * its id, and its remote poster template carries a size of 90 by 160, which the first test
     * expects to see filled into the URL.
     */
    private fun video(id: String, cta: PlayableCta? = null) = Playable(
        id, PlayableContent.Video(VideoModel(id, title = "T $id", duration = 20.0, shareUrl = "https://v.test/$id")),
        poster = Playable.Poster.Remote("http://127.0.0.1:9/$id-{width}x{height}.png", 90, 160), cta = cta,
    )

    private fun waitFor(condition: () -> Boolean) {
        // Polls for up to 15 seconds of wall-clock time and fails with "timed out" after that.
        // Each round runs the main looper's pending work, then sleeps 10 ms so background threads
        // can progress.
        val end = System.currentTimeMillis() + 15000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** A videos player screen showing [ids] from its feed, started at [start]. */
    private fun player(feed: String, ids: List<String>, start: String): VideosPlayerView {
        // The videos are cached under the feed id before the activity starts, each with a Shop CTA
        // whose address ends in its own id.
        RealMediaCache.cacheVideos(feed, ids.map { video(it, PlayableCta("Shop", "https://shop.test/$it")) })
        val args = VideosPlayerActivityArgs(
            playerPresentationMode = VideosUiModel.Player(BlazeVideosPlayerStyle()),
            entryId = feed,
            broadcasterId = "b1",
            analyticsLabelExpressionRepresentation = "label",
            widgetType = WidgetType.ROW,
            playerSessionTracker = PlayerSessionTracker("s1"),
            videosAdsConfigType = BlazeVideosAdsConfigType.FIXED_PERCENTAGES,
            videoId = start,
            cachingLevel = BlazeCachingLevel.DEFAULT,
        )
        // The args travel in the intent under videosPlayerActivityArgs. setup() takes the activity
        // through create, start and resume before the view is returned.
        val intent = Intent(RuntimeEnvironment.getApplication(), VideosPlayerActivity::class.java).putExtra("videosPlayerActivityArgs", args)
        val activity = Robolectric.buildActivity(VideosPlayerActivity::class.java, intent).setup().get()
        return activity.playerView!!
    }

    private fun holderAt(view: VideosPlayerView, index: Int): VideoPlayerViewHolder {
        var holder: VideoPlayerViewHolder? = null
        waitFor {
            // The pager's first child is its RecyclerView. A holder for a position exists only
            // once that page has been bound, so the lookup is repeated until it returns one.
            val rv = view.binding.viewPager.getChildAt(0) as androidx.recyclerview.widget.RecyclerView
            holder = rv.findViewHolderForAdapterPosition(index) as VideoPlayerViewHolder?
            holder != null
        }
        return holder!!
    }

    @Before
    fun reset() {
        // These statics outlive a test. Clearing them stops session ids, config or a muted flag
        // from one test leaking into the next.
        blazecore.BlazeState.session = null
        AppConfigRepository.currentConfig = null
        VideoPlayerViewHolder.soundEnabled = true
    }

    @Test
    fun feedShowsAsPagesFromTheStartVideoWithPreviewAndSound() {
        val view = player("feed-a", listOf("a1", "a2", "a3"), "a2")

        // isInitialized becomes true asynchronously, so it is awaited before the pager is read.
        waitFor { view.isInitialized }
        assertEquals(View.VISIBLE, view.binding.viewPager.visibility)
        assertEquals(3, view.binding.viewPager.adapter!!.itemCount)
        // Starting at a2, the second of three ids, opens the pager at index 1.
        assertEquals(1, view.binding.viewPager.currentItem)
        val holder = holderAt(view, 1)
        assertEquals("a2", holder.playable!!.id)
        // The poster template's width and height placeholders were filled with 90 and 160.
        assertEquals("http://127.0.0.1:9/a2-90x160.png", holder.binding.blazePreviewImage.tag)
        // Not muted: the sound button is not selected.
        assertFalse(holder.binding.soundButton.isSelected)
        // The selected page plays.
        waitFor { view.viewModel.currentPlayable()?.id == "a2" }
        assertTrue(view.viewModel.pages[1].isPlayRequested)
        // Opening at index 1 makes that the furthest page reached so far.
        assertEquals(1, view.viewModel.maxReachedPosition)
    }

    @Test
    fun overlayStateReachesTheCurrentPage() {
        val view = player("feed-b", listOf("b1", "b2"), "b1")
        val holder = holderAt(view, 0)

        // With these arguments, the test expects the overlay to hide while the CTA stays visible.
        view.viewModel.postOverlayCommand(app.player3.VideoPlayerViewModel.OverlayCommand.ForceHideOverlay(true, false))

        waitFor { !holder.overlayState.isOverlayVisible }
        // CTA visibility follows its own flag, apart from the overlay.
        assertTrue(holder.overlayState.isCtaVisible)
    }

    @Test
    fun controlClicksCloseSkipAndToggleSound() {
        val view = player("feed-c", listOf("c1", "c2", "c3"), "c1")
        waitFor { view.isInitialized }
        val holder = holderAt(view, 0)
        val button = holder.binding.soundButton

        // The second argument selects the control. 4 is expected to skip to the next page, 1 to go
        // back to the first page, 7 to mute and 0 to close.
        ControlClickListener(holder, 4).onClick(button)
        assertEquals(1, view.binding.pager.currentItem)
        // Skipping records both how the previous item ended and how the new one started.
        assertEquals(EndProgressionTrigger.USER_SKIP_NEXT, view.viewModel.playerConfig?.endProgressionTrigger)
        assertEquals("c2", view.viewModel.currentPlayable()?.id)
        assertEquals(com.ixsafen.blazesdk.players.models.UserSkipStart, view.viewModel.playerConfig?.startProgressionTrigger)
        ControlClickListener(holder, 1).onClick(button)
        assertEquals(0, view.binding.pager.currentItem)

        ControlClickListener(holder, 7).onClick(button)
        // Muting is checked both in the view model and in the holder's static sound flag, which
        // all pages share.
        waitFor { view.viewModel.isMutedLiveData.value && !VideoPlayerViewHolder.soundEnabled }
        assertTrue(holder.binding.soundButton.isSelected)

        ControlClickListener(holder, 0).onClick(button)
        // The close code sets CLOSE_BUTTON as the view's own end trigger.
        assertEquals(EndProgressionTrigger.CLOSE_BUTTON, view.endProgressionTrigger)
    }

    @Test
    fun scrubbingSeeksOnlyOnMovesPastTheThreshold() {
        val view = player("feed-d", listOf("d1"), "d1")
        val holder = holderAt(view, 0)
        // A 20 second duration gives the scrub room for positions up to 1600.
        holder.binding.seekBar.setDuration(20_000)
        // The scrub starts where the bar is, which follows the playing video.
        val start = holder.binding.seekBar.position

        // Three moves are made. The last one, 1600, is what both the holder and the view model
        // keep as the seek target.
        holder.binding.seekBar.scrubTo(1000, 1400, 1600)

        assertEquals(1600, holder.lastSeekPosition)
        // seekStartPosition stays at the bar position from before the scrub, not the first move.
        assertEquals(start, view.viewModel.seekStartPosition)
        assertEquals(1600L, view.viewModel.lastSeekPosition)
        assertEquals(SeekType.SEEK_BAR, view.viewModel.seekType)
    }

    @Test
    fun controlsFadeWithTheOverlayAndTheCtaFollowsItsOwnFlag() {
        val view = player("feed-e", listOf("e1"), "e1")
        val holder = holderAt(view, 0)
        val b = holder.binding

        // Overlay hidden with the CTA flag on: the top icons go invisible, the bottom icons go
        // gone, and the CTA stays visible on its own flag.
        holder.applyVideosOverlayVisibility(OverlayUiState(false, true, false, false))
        waitFor { b.topIconsContainer.visibility == View.INVISIBLE }
        assertEquals(View.GONE, b.bottomIconsContainer.visibility)
        assertEquals(View.VISIBLE, b.cta.visibility)

        holder.applyVideosOverlayVisibility(OverlayUiState(true, false, false, true))
        // The second state shows the overlay with the CTA flag off and the last flag set. The wait
        // covers both the top icons and the CTA changing.
        waitFor { b.topIconsContainer.visibility == View.VISIBLE && b.cta.visibility == View.INVISIBLE }
        // Ended: replay shows, play/pause hides.
        assertEquals(View.VISIBLE, b.replayButton.visibility)
        assertEquals(View.GONE, b.playPauseButton.visibility)

        // Buffering swaps the play buttons for the spinner.
        holder.observePlaying(true)
        assertEquals(View.VISIBLE, b.progressBar.visibility)
        assertEquals(View.INVISIBLE, b.replayButton.visibility)
    }

    @Test
    fun pageControlsAreStyledAndShareNeedsALinkAndConfiguredIds() {
        val view = player("feed-f", listOf("f1", "f2"), "f1")
        val holder = holderAt(view, 0)
        val b = holder.binding

        // The heading shows the title built by the video helper.
        assertEquals("T f1", b.headingText.text.toString())
        assertEquals(View.VISIBLE, b.skipNextButton.visibility)
        assertTrue(b.soundButton.hasOnClickListeners())
        // No configured ids: share is dimmed and takes no clicks.
        assertFalse(b.shareButton.isEnabled)
        assertFalse(b.shareButton.hasOnClickListeners())

        // The controls are bound again after the session with player config ids is set, so the new
        // session is seen and share becomes enabled.
        val ids = blazecore.BlazeState.Ids("s", "m", "v")
        blazecore.BlazeState.session = blazecore.BlazeState.Session(blazecore.BlazeState.PlayerConfig("p", "q", ids, ids))
        holder.bindControls(BlazeVideosPlayerStyle(), holder.playable!!)
        assertTrue(b.shareButton.isEnabled)
        assertTrue(b.shareButton.hasOnClickListeners())

        b.soundButton.performClick()
        // The sound button's listener mutes through the view model asynchronously, so the muted
        // state is awaited.
        waitFor { view.viewModel.isMutedLiveData.value }
    }

    @Test
    fun tapsOnEitherHalfGoToTheDoubleTapSeeks() {
        val view = player("feed-g", listOf("g1"), "g1")
        val holder = holderAt(view, 0)
        val root = holder.binding.root
        // The root is measured and laid out at 400 by 800 so the taps have real coordinates. 0.25
        // and 0.75 of the width are 100 and 300, one on each half.
        root.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 400, 800)
        fun tap(x: Float) {
            val down = android.os.SystemClock.uptimeMillis()
            // A down and an up 10 ms apart at the same point form a single tap.
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x, 10f, 0))
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + 10, android.view.MotionEvent.ACTION_UP, x, 10f, 0))
        }

        tap(root.width * 0.25f)
        // A tap on the left half records a tap time and leaves the skip time at 0.
        assertTrue(view.viewModel.lastTapTime > 0)
        assertEquals(0L, view.viewModel.lastSkipTime)
        tap(root.width * 0.75f)
        assertTrue(view.viewModel.lastSkipTime > 0)
        // A tap on the right half sets the skip time and clears the tap time back to 0.
        assertEquals(0L, view.viewModel.lastTapTime)
    }

    @Test
    fun failedImageLoadsAreLoggedWithTheItemId() {
        // The second argument picks the metadata key: 0 logs the id as videoId and 1 as momentId.
        // A null cause is still logged.
        ErrorResultReporter(video("v9"), 0)(app.images.ImageLoadError(java.io.IOException("boom")))
        ErrorResultReporter(video("m9"), 1)(app.images.ImageLoadError(null))

        val logs = org.robolectric.shadows.ShadowLog.getLogsForTag("BlazeSDK").map { it.msg }
        // Log lines are read from Robolectric's ShadowLog under the BlazeSDK tag. One must name
        // the error and end with the video id metadata.
        assertTrue(logs.any { it.startsWith("FailedToLoadImageAssetError") && it.endsWith("metadata={videoId=v9}") })
        assertTrue(logs.any { it.endsWith("metadata={momentId=m9}") })
    }

    @Test
    fun playerStatesBroadcastTheFirstFrameAdvanceAndExpire() {
        // Heard from the start: the opened page's own READY may already broadcast the first frame.
        val received = mutableListOf<Intent>()
        messaging.LocalBroadcaster.from(RuntimeEnvironment.getApplication()).register(object : android.content.BroadcastReceiver() {
            override fun onReceive(context: android.content.Context, intent: Intent) { received += intent }
        }, android.content.IntentFilter("player_broadcast"))
        val view = player("feed-h", listOf("h1", "h2"), "h1")
        waitFor { view.isInitialized }
        val vm = view.viewModel

        // Two READY states in a row still give exactly one broadcast, carrying the broadcaster id
        // b1 from the activity args.
        vm.playbackState.tryEmit(player.PlayerState.STATE_READY)
        vm.playbackState.tryEmit(player.PlayerState.STATE_READY)
        waitFor { received.isNotEmpty() }
        assertEquals(1, received.size)
        assertEquals("b1", received[0].getStringExtra("on_trigger_key_broadcaster_id"))

        vm.playbackState.tryEmit(player.PlayerState.STATE_COMPLETED)
        // A completed video advances to the next page and records VIDEO_FINISHED as the end
        // trigger.
        waitFor { view.binding.pager.currentItem == 1 }
        assertEquals(EndProgressionTrigger.VIDEO_FINISHED, vm.playerConfig?.endProgressionTrigger)
        // The last video ending shows the ended state.
        vm.playbackState.tryEmit(player.PlayerState.STATE_COMPLETED)
        // Completing page 1, the last one, sets isLastVideoCompleted in the overlay state.
        waitFor { vm.overlayState.value.isLastVideoCompleted }
        // holderAt waits for page 1's holder. The replay button may appear only after further
        // looper work, hence the outer wait.
        waitFor { holderAt(view, 1).binding.fullAreaReplayButton.visibility == View.VISIBLE }

        vm.playbackState.tryEmit(player.PlayerState.STATE_ASSETS_EXPIRED)
        // Expired assets set ASSETS_EXPIRY as the view's end trigger.
        waitFor { view.endProgressionTrigger == EndProgressionTrigger.ASSETS_EXPIRY }
    }

    @Test
    fun aCloseRequestDismissesThePlayerScreen() {
        val view = player("feed-i", listOf("i1"), "i1")
        val activity = view.context as VideosPlayerActivity
        view.viewModel.sendEvent(playback.UiEvent.Idle)
        // Idling once lets any posted work from the Idle event run before checking that it did not
        // finish the activity.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(activity.isFinishing)

        view.viewModel.sendEvent(playback.UiEvent.Close)
        waitFor { activity.isFinishing }
    }

    @Test
    fun blockedInteractionCoversThePagesUntilAllowed() {
        val view = player("feed-j", listOf("j1"), "j1")
        val cover = view.binding.blazeVideosBlockUserInteraction

        // The value is written straight into the state the view observes.
        view.viewModel.userInteractionState.value = model.BlockUserInteraction
        waitFor { cover.visibility == View.VISIBLE }
        // The cover has a click listener, so it takes taps itself while shown.
        assertTrue(cover.hasOnClickListeners())
        view.viewModel.userInteractionState.value = model.AllowUserInteraction
        // Allowing interaction hides the cover with GONE, not INVISIBLE.
        waitFor { cover.visibility == View.GONE }
    }

    @Test
    fun tappingCloseFinishesThePlayerScreen() {
        val view = player("feed-l", listOf("l1"), "l1")
        val activity = view.context as VideosPlayerActivity
        val holder = holderAt(view, 0)

        holder.binding.closeButton.performClick()

        // Unlike the event-driven close, this one is checked without waiting: the trigger is set
        // and finishing begins within the click.
        assertEquals(EndProgressionTrigger.CLOSE_BUTTON, view.endProgressionTrigger)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun thePlayButtonFollowsThePlayingState() {
        val view = player("feed-m", listOf("m1", "m2"), "m1")
        val button = holderAt(view, 0).binding.playPauseButton

        view.viewModel.setPlaying(true)
        waitFor { button.isSelected }
        button.performClick()
        // The click pauses playback: the view model's playing state turns false and the button is
        // deselected.
        waitFor { !view.viewModel.isPlayingState.value && !button.isSelected }
    }

    @Test
    fun tappingShareOpensAChooserWithTheVideoLink() {
        val ids = blazecore.BlazeState.Ids("s", "m", "v")
        // Set before the player is built so the page binds with share already enabled.
        blazecore.BlazeState.session = blazecore.BlazeState.Session(blazecore.BlazeState.PlayerConfig("p", "q", ids, ids))
        val view = player("feed-n", listOf("n1"), "n1")
        val activity = view.context as VideosPlayerActivity
        val holder = holderAt(view, 0)
        // Waiting for n1 to be current makes sure the share click acts on the loaded video.
        waitFor { view.viewModel.currentPlayable()?.id == "n1" }

        holder.binding.shareButton.performClick()

        var chooser: Intent? = null
        // nextStartedActivity removes the intent from the queue when read, so it is kept in
        // chooser once found.
        waitFor { shadowOf(activity).nextStartedActivity?.also { chooser = it } != null }
        assertEquals(Intent.ACTION_CHOOSER, chooser!!.action)
        val send = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The shared text is the video's share URL from the video helper.
        assertEquals("https://v.test/n1", send.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun theModeFlagTurnsImmersiveModeOnAndOff() {
        val view = player("feed-im", listOf("im1"), "im1")
        // Both flags must be set for immersive mode, and both must be cleared when it is off.
        val flags = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION

        view.viewModel.ctaVisibleStateFlow.value = true
        // Immersive mode follows ctaVisibleStateFlow here: true sets both flags and false clears
        // them.
        waitFor { view.systemUiVisibility and flags == flags }
        view.viewModel.ctaVisibleStateFlow.value = false
        waitFor { view.systemUiVisibility and flags == 0 }
    }

    @Test
    fun displayEventsShowAsToasts() {
        val before = com.ixsafen.blazesdk.shared.BlazeSDK.application
        // The toast needs BlazeSDK.application, so it is pointed at the test application and
        // restored in finally.
        com.ixsafen.blazesdk.shared.BlazeSDK.application = RuntimeEnvironment.getApplication()
        try {
            val view = player("feed-msg", listOf("g1"), "g1")
            // Waits for a collector, since an event emitted before anyone collects could be lost.
            waitFor { view.viewModel.displayFlow.subscriptionCount.value > 0 }

            view.viewModel.displayFlow.tryEmit(app.content.DisplayEvent("Video unavailable"))

            // ShadowToast records the toasts shown, so the text of the latest one is compared.
            waitFor { org.robolectric.shadows.ShadowToast.getTextOfLatestToast() == "Video unavailable" }
        } finally {
            com.ixsafen.blazesdk.shared.BlazeSDK.application = before
        }
    }
}
