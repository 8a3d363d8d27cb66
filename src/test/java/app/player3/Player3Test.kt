/*
 * Drives the video player view model and its helper commands under Robolectric, checking paging,
 * playback, overlay, seek, ad, like, share and session state along with the analytics events they
 * store. Tests seed RealMediaCache with playables from video() and make a view model with
 * newViewModel. They then call view-model methods or invoke helpers such as VideoListRefresher and
 * VideoEventDispatcher directly. Work that finishes on the main looper or off it is awaited with
 * waitFor. The stored events, the app config and the cache's remote are static, so reset clears
 * them before each test, and counts such as single() see only that test's events.
 */
package app.player3

import ads.AdInfo
import ads.AdsConfiguration
import ads.AdsManager
import ads.VideoAd
import ads.VideosAdsConfig
import analytics.dispatch.clearStoredEvents
import analytics.dispatch.storedEvents
import android.app.Application
import android.os.Looper
import app.error.ApiSuccess
import app.error.AbstractErrorBase
import app.playback.PlayerController
import appconfig.AppConfig
import appconfig.AppConfigRepository
import com.ixsafen.blazesdk.ads.models.ui.BlazeContentExtraInfo
import com.ixsafen.blazesdk.ads.models.ui.BlazeVideosAdsConfigType
import com.ixsafen.blazesdk.analytics.enums.EventActionName
import com.ixsafen.blazesdk.analytics.enums.SeekDirection
import com.ixsafen.blazesdk.analytics.enums.SeekType
import com.ixsafen.blazesdk.analytics.models.AnalyticsEvent
import com.ixsafen.blazesdk.analytics.models.AnalyticsPlayerViewingTransitionState.PlayerViewingMode
import com.ixsafen.blazesdk.app_configurations.models.ads.FixedAdsPlacement
import com.ixsafen.blazesdk.delegates.models.BlazePlayerType
import com.ixsafen.blazesdk.features.videos.models.ui.VideoModel
import com.ixsafen.blazesdk.features.videos.models.ui.VideosUiModel
import com.ixsafen.blazesdk.players.models.EndProgressionTrigger
import com.ixsafen.blazesdk.players.models.EventPlayerConfig
import com.ixsafen.blazesdk.players.models.PlayerEntrySource
import com.ixsafen.blazesdk.players.models.UserSkipStart
import com.ixsafen.blazesdk.style.players.videos.BlazeVideosPlayerCtaStyle
import com.ixsafen.blazesdk.style.players.videos.BlazeVideosPlayerStyle
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import mediacache.RealMediaCache
import mediaplayer.PlayerState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import playables.Playable
import playables.PlayableContent
import playables.PlayableCta
import playback.PauseReason
import playback.UserPause
import playersession.PlayerSession
import playersession.PlayerSessionStore
import V1.D_2
import V1.MediaItem
import android.content.Intent
import com.ixsafen.blazesdk.analytics.enums.WidgetType
import com.ixsafen.blazesdk.features.videos.models.args.VideosPlayerActivityArgs
import com.ixsafen.blazesdk.features.videos.players.ui.VideosPlayerActivity
import com.ixsafen.blazesdk.features.videos.players.ui.VideosPlayerView
import com.ixsafen.blazesdk.players.models.PlayerSessionTracker
import com.ixsafen.blazesdk.prefetch.models.BlazeCachingLevel
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class Player3Test {
    private val cta = PlayableCta("Shop", "https://shop.test/item")

    /**
     * Every playable gets the shared CTA and an ad unit id of "unit-" plus its id, so the refresh
     * test can tell which video an ad slot landed on. last becomes the model's lastPosition, which
     * playback resumes from: p1 saved at 3000f starts at position 3000L.
     */
    private fun video(id: String, last: Float? = null, extra: Map<String, String>? = null) = Playable(
        id, PlayableContent.Video(VideoModel(id, title = "T $id", duration = 20.0, lastPosition = last, shareUrl = "https://v.test/$id", extraInfo = extra)),
        cta = cta, adInfo = AdInfo("unit-$id")
    )

    /**
     * With ctaSeconds null the CTA style gets no visibility rule. With a number, the CTA shows
     * that many seconds after the overlay hides, and 0 lets the CTA tests run without waiting.
     */
    private fun newViewModel(ctaSeconds: Int? = null) = VideoPlayerViewModel().apply {
        playerConfigVideos = VideosUiModel.Player(
            BlazeVideosPlayerStyle(cta = BlazeVideosPlayerCtaStyle(ctaSeconds?.let { BlazeVideosPlayerCtaStyle.BlazeCTAVisibility.VisibleAfterOverlayHidden(it) }))
        )
        playerConfig = EventPlayerConfig(PlayerEntrySource.WIDGET)
    }

    private fun events(action: EventActionName): List<AnalyticsEvent> =
        storedEvents().filter { it.eventAction == action }

    /**
     * Polls for up to 15 seconds and fails with "timed out" through check. Each round idles the
     * main looper so posted work runs, then sleeps 10 ms so coroutines on other threads can move
     * on.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Before
    fun reset() {
        clearStoredEvents()
        // Fixed-percentage ads with placement 2, so the refresh test expects ad units on indices 1
        // and 3 of five videos.
        AppConfigRepository.currentConfig = AppConfig(
            AdsConfiguration(listOf(VideosAdsConfig(BlazeVideosAdsConfigType.FIXED_PERCENTAGES, FixedAdsPlacement(2))))
        )
        // With no remote, like updates fail until a test installs one.
        RealMediaCache.remote = null
    }

    @Test
    fun refreshBuildsPagesWithAdSlotsFromTheStartVideo() = runBlocking {
        val vm = newViewModel()
        RealMediaCache.cacheVideos(vm.feedKey(), (1..5).map { video("v$it") })
        vm.startVideoId = "v2"

        // The refresher is built and then invoked, and it is expected to find the feed cached
        // under vm.feedKey().
        VideoListRefresher(vm, BlazeVideosAdsConfigType.FIXED_PERCENTAGES)()

        assertEquals(1, vm.currentIndex)
        assertEquals(listOf(0, 1, 2, 3, 4), vm.videos.map { it.index })
        assertEquals(listOf(null, "unit-v2", null, "unit-v4", null), vm.videos.map { it.adModel?.adUnitId })
        assertEquals(vm.videos, vm.pages)
        assertEquals(vm.pages, vm.queue.value)
        assertEquals(FixedAdsPlacement(2), (vm.adsState.value as AdsManager).adsConfig)
    }

    @Test
    fun loaderUsesTheCacheAndKeepsPagesOnFailure() = runBlocking {
        val vm = newViewModel()
        AdsVideosLoader("x1", vm, "Default", BlazeVideosAdsConfigType.FIXED_PERCENTAGES)()
        assertTrue(vm.pages.isEmpty())

        RealMediaCache.cacheVideos("x2", listOf(video("x2")))
        AdsVideosLoader("x2", vm, "Default", BlazeVideosAdsConfigType.FIXED_PERCENTAGES)()
        assertEquals(listOf("x2"), vm.pages.map { it.id })
    }

    @Test
    fun playingTheNextVideoEndsTheSkippedOneAndSavesItsProgress() {
        val vm = newViewModel()
        val list = listOf(video("p1", last = 3000f), video("p2", last = 8000f))
        RealMediaCache.cacheVideos(vm.feedKey(), list)
        vm.updatePlayables(BlazeVideosAdsConfigType.FIXED_PERCENTAGES, list)

        vm.playVideo(vm.pages[0])
        assertEquals("p1", vm.currentPlayable()?.id)
        assertEquals(3000L, vm.position)
        assertEquals(listOf("p1"), events(EventActionName.VIDEO_START).map { it.videos?.videoId })

        vm.position = 9000L
        // Set before playVideo, because the VIDEO_END for p1 must carry it.
        vm.playerConfig?.endProgressionTrigger = EndProgressionTrigger.USER_SKIP_NEXT
        vm.playVideo(vm.pages[1])

        val end = events(EventActionName.VIDEO_END).single().videos!!
        assertEquals("p1", end.videoId)
        assertEquals("p2", end.nextVideoId)
        assertEquals("user_skip_next", end.exitTrigger)
        assertEquals(UserSkipStart, vm.playerConfig?.startProgressionTrigger)
        assertEquals("user_skip", events(EventActionName.VIDEO_START).last { it.videos?.videoId == "p2" }.videos?.contentStartTrigger)
        assertEquals(8000L, vm.position)
        // p1's position at skip time (9000 ms) reaches its model asynchronously, so the test polls
        // for it.
        waitFor { (list[0].content as PlayableContent.Video).video.lastPosition == 9000f }
    }

    @Test
    fun progressIsSavedOnBigMovesOrWhenForcedAndCompletionMarksViewed() = runBlocking {
        val vm = newViewModel()
        val item = video("s1")
        RealMediaCache.cacheVideos("s-feed", listOf(item))
        val model = (item.content as PlayableContent.Video).video

        vm.saveVideoProgress(item, 6000L to 60000L, false)
        assertEquals(6000f, model.lastPosition)
        vm.saveVideoProgress(item, 8000L to 60000L, false)
        assertEquals(6000f, model.lastPosition)
        vm.saveVideoProgress(item, 9000L to 60000L, true)
        assertEquals(9000f, model.lastPosition)

        vm.saveVideoProgress(item, 60000L to 60000L, false)
        assertTrue(RealMediaCache.isViewed("s1"))
        assertEquals(0f, RealMediaCache.watchedFraction("s1"))
    }

    @Test
    fun viewingRecordIsKeptForTheEntry() {
        val vm = newViewModel()
        vm.updatePlayables(BlazeVideosAdsConfigType.FIXED_PERCENTAGES, listOf(video("r1"), video("r2")))
        vm.playVideo(vm.pages[1])
        vm.position = 4200L

        vm.saveMediaViewingRecord()

        waitFor { vm.recordCache.records[vm.entryId()] != null }
        val record = vm.recordCache.records[vm.entryId()]!!
        assertEquals("r2", record.itemId)
        assertEquals(1, record.position)
        assertEquals(4200L, record.progressMs)
    }

    @Test
    fun forcedHideShowsTheCtaThenDismissesItAfterItsDelay() {
        val vm = newViewModel(ctaSeconds = 0)
        vm.updatePlayables(BlazeVideosAdsConfigType.FIXED_PERCENTAGES, listOf(video("c1")))
        vm.playVideo(vm.pages[0])
        waitFor { events(EventActionName.CTA_DISMISSED).size == 1 }

        vm.postOverlayCommand(VideoPlayerViewModel.OverlayCommand.ForceHideOverlay(shouldShowCta = true, shouldShowSeekbar = false))
        assertFalse(vm.overlayState.value.isOverlayVisible)
        assertTrue(vm.overlayState.value.isCtaVisible)

        runBlocking {
            VideoEventDispatcher(vm, VideoPlayerViewModel.OverlayCommand.ForceHideOverlay(true, true))()
            // Joins the view model's viewingJob, when there is one, before polling for the second
            // dismissal.
            vm.viewingJob?.join()
        }
        waitFor { events(EventActionName.CTA_DISMISSED).size == 2 }
        assertEquals(CtaState.CTA_DISMISSED, vm.ctaState)
        assertFalse(vm.overlayState.value.isCtaVisible)
        assertTrue(vm.overlayState.value.isSeekBarVisible)
    }

    @Test
    fun showOverlayCommandShowsTheCtaOnce() {
        val vm = newViewModel()
        vm.updatePlayables(BlazeVideosAdsConfigType.FIXED_PERCENTAGES, listOf(video("o1")))
        vm.playVideo(vm.pages[0])

        runBlocking { VideoEventDispatcher(vm, VideoPlayerViewModel.OverlayCommand.ShowOverlay(true))() }
        waitFor { vm.ctaState == CtaState.CTA_VISIBLE }
        runBlocking { ShowOverlayTask(vm, true)() }

        assertEquals(1, events(EventActionName.CTA_VISIBLE).size)
        assertTrue(vm.overlayState.value.isOverlayVisible && vm.overlayState.value.isSeekBarVisible)
    }

    @Test
    fun singleTapTogglesOverlayAndDoubleTapSeeksWithinTheVideo() {
        val vm = newViewModel()
        // The player gets a 12000 ms media item and is wrapped in a PlayerController, so the view
        // model's seeks reach it.
        val player = D_2(null).apply { setMediaItem(MediaItem("d1", 12000L)) }
        vm.playerController = PlayerController(player)
        vm.updatePlayables(BlazeVideosAdsConfigType.FIXED_PERCENTAGES, listOf(video("d1")))
        vm.playVideo(vm.pages[0])
        vm.postOverlayCommand(VideoPlayerViewModel.OverlayCommand.ForceHideOverlay(false, false))

        // The overlay is force-hidden, so this tap is expected to bring it back.
        vm.handleDoubleTapForward()
        waitFor { vm.overlayState.value.isOverlayVisible }

        player.j(9000L, 5)
        vm.position = 9000L
        vm.duration = 12000L
        // At 9000 of 12000 ms, this pair ends at 12000 rather than 19000. Across all three forward
        // taps exactly one SEEK is logged: a double tap forward of 10.0 seconds.
        vm.handleDoubleTapForward()
        vm.handleDoubleTapForward()
        assertEquals(12000L, player.v())
        val seek = events(EventActionName.SEEK).single().videos!!
        assertEquals(SeekType.DOUBLE_TAP, seek.seekType)
        assertEquals(SeekDirection.FORWARD, seek.seekDirection)
        assertEquals(10.0, seek.seekDistanceSeconds)

        // From 12000, the back pair ends at 2000, one 10 s step back.
        vm.handleDoubleTapBack()
        vm.handleDoubleTapBack()
        assertEquals(2000L, player.v())
    }

    @Test
    fun seekBarSeekIsReportedWithItsDirection() {
        val vm = newViewModel()
        vm.updatePlayables(BlazeVideosAdsConfigType.FIXED_PERCENTAGES, listOf(video("k1")))
        vm.playVideo(vm.pages[0])

        vm.onSeekStart(10000L)
        assertTrue(vm.overlayState.value.isSeekBarVisible)
        vm.onSeekEnd(25000L, true)

        val seek = events(EventActionName.SEEK).single().videos!!
        assertEquals(SeekType.SEEK_BAR, seek.seekType)
        assertEquals(SeekDirection.FORWARD, seek.seekDirection)
        assertEquals(15.0, seek.seekDistanceSeconds)
        assertEquals(25.0, seek.seekToSeconds)

        vm.onSeekStart(25000L)
        vm.onSeekEnd(25000L, true)
        assertEquals(SeekDirection.BACKWARD, events(EventActionName.SEEK).last().videos?.seekDirection)
    }

    @Test
    fun playPauseAndMuteAreAppliedAndReported() {
        val vm = newViewModel()
        vm.updatePlayables(BlazeVideosAdsConfigType.FIXED_PERCENTAGES, listOf(video("m1")))
        vm.playVideo(vm.pages[0])

        vm.setPlaying(true)
        assertTrue(vm.isPlayingState.value)
        assertEquals(1, events(EventActionName.PLAYBACK_PLAY).size)

        vm.setAudioMuted(true)
        shadowOf(Looper.getMainLooper()).idle()
        vm.setAudioMuted(true)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(vm.isMutedLiveData.value)
        assertEquals(1, events(EventActionName.AUDIO).size)

        vm.pausePlayback(PauseReason.PlayerStateChanged(PlayerState.STATE_ENDED))
        assertTrue(vm.isPlayingState.value)
        vm.pausePlayback(UserPause)
        assertFalse(vm.isPlayingState.value)
    }

    @Test
    fun pageChangeLoadsTheAdsUpToTheLastViewedItem() {
        val loaded = mutableListOf<BlazeContentExtraInfo>()
        val ad = object : VideoAd {
            override val isSkippable = false
            override fun load(extraInfo: BlazeContentExtraInfo, onLoaded: (Boolean) -> Unit) {
                loaded += extraInfo
            }
        }
        val vm = newViewModel()
        val extra = mapOf("section" to "news")
        vm.updatePlayables(
            BlazeVideosAdsConfigType.FIXED_PERCENTAGES,
            listOf(video("a1"), Playable("ad1", PlayableContent.Ad(ad)), video("a2", extra = extra), Playable("ad2", PlayableContent.Ad(ad)))
        )
        (vm.adsState.value as AdsManager).lastViewedItem = 2

        vm.sendAdEvents(0)

        assertEquals(listOf(BlazeContentExtraInfo(current = extra)), loaded)
    }

    @Test
    fun likeIsStoredAndFailureLoggedAndShareLinkEmitted() = runBlocking {
        val vm = newViewModel()
        vm.updatePlayables(BlazeVideosAdsConfigType.FIXED_PERCENTAGES, listOf(video("l1")))
        vm.playVideo(vm.pages[0])
        val link = CompletableDeferred<String>()
        // An unconfined collector starts collecting at once, so the share emission is not missed.
        // It is cancelled at the end.
        val collector = GlobalScope.launch(Dispatchers.Unconfined) { vm.shareEvents.collect { link.complete(it) } }

        val stored = mutableListOf<Pair<String, Boolean>>()
        RealMediaCache.cacheVideos(vm.feedKey(), vm.pages)
        RealMediaCache.remote = object : RealMediaCache.Remote {
            override suspend fun updateVideoLike(videoId: String, liked: Boolean): AbstractErrorBase =
                ApiSuccess(Unit).also { stored += videoId to liked }
        }

        vm.toggleLike(VideoModel("l1", isLiked = true))
        waitFor { stored.isNotEmpty() && (vm.pages[0].content as PlayableContent.Video).video.isLiked }
        RealMediaCache.remote = null
        vm.toggleLike(VideoModel("l1", isLiked = false))
        waitFor { ShadowLog.getLogsForTag("BlazeSDK").any { it.msg.contains("PlayerLikeUpdateFailedError") } }
        vm.shareVideo()

        assertEquals(listOf("l1" to true), stored)
        assertEquals(1, events(EventActionName.LIKE).size)
        assertEquals(1, events(EventActionName.UNLIKE).size)
        assertEquals(1, events(EventActionName.SHARE_CLICK).size)
        assertEquals("https://v.test/l1", withTimeout(5000) { link.await() })
        collector.cancel()
    }

    @Test
    fun viewingModeBackgroundAndClearEndTheSessionAndSaveIt() {
        val vm = newViewModel()
        vm.updatePlayables(BlazeVideosAdsConfigType.FIXED_PERCENTAGES, listOf(video("w1")))
        vm.playVideo(vm.pages[0])

        vm.setViewingMode(PlayerViewingMode.MINIMIZED, true)
        vm.setViewingMode(PlayerViewingMode.MINIMIZED, true)
        val transition = events(EventActionName.VIEWING_MODE_TRANSITION).single().videos!!.viewingTransition!!
        assertNull(transition.viewingMode)
        assertEquals(PlayerViewingMode.MINIMIZED, transition.newViewingMode)

        vm.onAppBackgrounded()
        assertEquals("app_background", events(EventActionName.VIDEO_END).single().videos?.exitTrigger)

        vm.position = 1500L
        vm.clear()
        assertEquals(PlayerSession("w1", 1500L), PlayerSessionStore.restoreSession(BlazePlayerType.VIDEOS, vm.entryId()))
    }

    @Test
    fun playerScreenLoadsItsFeedAndEndsTheSessionOnClose() {
        RealMediaCache.cacheVideos("feed-1", listOf(video("f1"), video("f2")))
        val args = VideosPlayerActivityArgs(
            playerPresentationMode = VideosUiModel.Player(),
            entryId = "feed-1",
            broadcasterId = "b1",
            analyticsLabelExpressionRepresentation = "label",
            widgetType = WidgetType.ROW,
            playerSessionTracker = PlayerSessionTracker("s1"),
            videosAdsConfigType = BlazeVideosAdsConfigType.FIXED_PERCENTAGES,
            videoId = "f2",
            cachingLevel = BlazeCachingLevel.DEFAULT,
        )
        val intent = Intent(RuntimeEnvironment.getApplication(), VideosPlayerActivity::class.java).putExtra("videosPlayerActivityArgs", args)
        val activity = Robolectric.buildActivity(VideosPlayerActivity::class.java, intent).setup().get()
        // The player view is the first child of the player container, and its view model is what
        // the test drives.
        val view = activity.binding.playerContainer.getChildAt(0) as VideosPlayerView
        val vm = view.viewModel

        // Pages arrive asynchronously after setup.
        waitFor { vm.pages.size == 2 }
        assertEquals(1, vm.currentIndex)
        vm.playVideo(vm.pages[vm.currentIndex])
        val start = events(EventActionName.VIDEO_START).last { it.videos?.videoId == "f2" }
        assertEquals("Row", start.referring.widgetType)
        assertEquals(com.ixsafen.blazesdk.analytics.enums.EventStartTrigger.WIDGET, start.videos?.startTrigger)

        view.notifyControl(EndProgressionTrigger.CLOSE_BUTTON)
        assertEquals("close_button", events(EventActionName.VIDEO_END).last { it.videos?.videoId == "f2" }.videos?.exitTrigger)
        view.release()
        assertTrue(vm.isReleased)
    }
}
