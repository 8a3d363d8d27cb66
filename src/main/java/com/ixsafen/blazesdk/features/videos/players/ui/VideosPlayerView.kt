package com.ixsafen.blazesdk.features.videos.players.ui

import actions.PlayerAction
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import ad.session.StoriesPlayerBase
import androidx.core.view.isGone
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import androidx.media3.ui.PlayerView
import androidx.viewpager2.widget.ViewPager2
import app.player2.CreatedErrorCollector
import app.player2.PageChangeListener
import app.player2.PlaybackPositionUpdater
import app.player2.PlayerStartedCollector
import app.player2.PlayerStateCollector2
import app.player2.StartedLifecycleCollector
import app.player2.StartedVideoListCollector
import app.player2.VideoPlayerAdapter
import app.player.openCta
import app.share.invokeShareChooser
import app.player2.collectOnStartedSecondary
import app.player2.collectWhenStarted
import app.player2.collectOnStarted
import app.player2.LifecycleFlowCollector
import app.player2.ModeChangeHandler
import app.player3.PlayerMode
import app.player3.prepareVideo
import android.app.Activity
import androidx.core.view.D_2
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import app.player3.HideOverlay
import app.player3.VideoListRefresher
import app.player3.VideoPlayerViewModel
import app.viewmodel.safeViewModelScopeIO
import app.player3.AdsVideosLoader
import com.ixsafen.blazesdk.data_source.BlazeOrderType
import com.ixsafen.blazesdk.features.videos.models.args.ResolvedVideosPlayerArgs
import com.ixsafen.blazesdk.players.models.EndProgressionTrigger
import com.ixsafen.blazesdk.players.models.EventPlayerConfig
import com.ixsafen.blazesdk.players.models.PlayerEntrySource
import players.BasePlayerActivity
import players.PagerTouchEventListener

/**
 * The videos player shown in a player screen, for [videosPlayerArgs], bound to [lifecycleOwner].
 */
class VideosPlayerView(
    context: Context,
    val videosPlayerArgs: ResolvedVideosPlayerArgs,
    savedInstanceState: Bundle?,
    val lifecycleOwner: LifecycleOwner,
    val pagerTouchEventListener: PagerTouchEventListener,
) : FrameLayout(context), StoriesPlayerBase, app.player.PlayerController {
    /** The pager of video pages, and the overlay that takes touches while interaction is blocked. */
    class Binding(val viewPager: ViewPager2, val blazeVideosBlockUserInteraction: View) {
        val pager: ViewPager2 get() = viewPager
    }

    val binding = Binding(ViewPager2(context), View(context).apply { visibility = View.GONE })

    /** Runs this view's collectors; cancelled on release. */
    private val viewScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    internal var adapter: VideoPlayerAdapter? = null

    /** The view the player's video shows in; it moves to the page being played. */
    internal val playerView = PlayerView(context, null)

    /** Set once the first list is shown and the pager placed on the start item. */
    var isInitialized: Boolean = false

    val isPlayerResumed: Boolean
        get() = lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)

    /** The pager shows this view's pages. */
    fun isPagerAttached(): Boolean = binding.viewPager.adapter != null && binding.viewPager.adapter === adapter

    val isPagerActive: Boolean get() = isPagerAttached()

    /** Runs [block] each time the host reaches [state], cancelling it when the host drops below. */
    suspend fun repeatOnLifecycle(state: Lifecycle.State, block: suspend CoroutineScope.() -> Unit) =
        lifecycleOwner.repeatOnLifecycle(state, block)

    /** [repeatOnLifecycle] under the name the immersive-mode collector calls. */
    suspend fun repeatOnLifecycleState(state: Lifecycle.State, block: suspend CoroutineScope.() -> Unit) =
        repeatOnLifecycle(state, block)

    /** The activity showing this player, if the view sits in one. */
    val activity: Activity? get() = context as? Activity

    /**
     * The view model's mode flag switches the page's mode through [ModeChangeHandler]: true turns
     * immersive mode on, false off; null leaves it.
     */
    suspend fun handleModeChange(immersive: Boolean?) {
        val mode = immersive?.let { if (it) PlayerMode.IMMERSIVE_ON else PlayerMode.IMMERSIVE_OFF }
        suspendCoroutineUninterceptedOrReturn<Any?> { ModeChangeHandler(this, null).invoke(mode, it) }
    }

    /** Leaves immersive mode: the navigation bar shows again. */
    fun C() {
        systemUiVisibility = systemUiVisibility and (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION).inv()
    }

    /** Enters immersive mode: the navigation bar hides until the user swipes it back. */
    fun D() = D_2(this, 3).run()

    /** Prepares [playable] and plays it, as a page selection does. */
    fun prepareAndPlay(playable: playables.Playable) {
        viewModel.prepareVideo(playable)
        viewModel.playVideo(playable)
    }

    /** Told true when a pending result of this player comes back. */
    var I: ((Boolean) -> Unit)? = null

    var endProgressionTrigger: EndProgressionTrigger? = null
        private set
    var isReleased: Boolean = false
        private set

    /** The videos, playback and analytics state of this player; its list loads from the feed cache. */
    override val viewModel = VideoPlayerViewModel().apply {
        playerConfigVideos = videosPlayerArgs.playerPresentationMode
        playerConfig = EventPlayerConfig(
            when {
                videosPlayerArgs.isEmbeddedInContainer -> PlayerEntrySource.INLINE
                videosPlayerArgs.widgetType != null -> PlayerEntrySource.WIDGET
                else -> videosPlayerArgs.playerSessionTracker.entrySource ?: PlayerEntrySource.ENTRYPOINT
            }
        )
        entryKey = videosPlayerArgs.entryId
        broadcasterKey = videosPlayerArgs.broadcasterId
        sourceId = videosPlayerArgs.clientSourceId
        startVideoId = videosPlayerArgs.videoId
        widgetType = videosPlayerArgs.widgetType
        cachingLevel = videosPlayerArgs.cachingLevel
        applyPlaying(videosPlayerArgs.shouldAutoPlayOnStart)
        // A single video is loaded by its id (from the cache, else fetched); a feed is read from the cache.
        safeViewModelScopeIO {
            if (videosPlayerArgs.isSingleVideo) {
                AdsVideosLoader(videosPlayerArgs.videoId, this@apply, BlazeOrderType.MANUAL.value, videosPlayerArgs.videosAdsConfigType)()
            } else {
                VideoListRefresher(this@apply, videosPlayerArgs.videosAdsConfigType)()
            }
        }
    }

    init {
        adapter = VideoPlayerAdapter(this, videosPlayerArgs.playerPresentationMode, viewScope, videosPlayerArgs.playerPresentationMode)
        binding.viewPager.adapter = adapter
        binding.viewPager.registerOnPageChangeCallback(PageChangeListener(this))
        // Hidden until the first list is shown.
        binding.viewPager.isGone = true
        addView(binding.viewPager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(binding.blazeVideosBlockUserInteraction, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // The player's states are heard before the list opens its first page, whose READY binds it.
        viewScope.launch { PlayerStateCollector2(this@VideosPlayerView).collect() }
        viewScope.launch { StartedVideoListCollector(this@VideosPlayerView)() }
        viewScope.launch { collectOnStartedSecondary() }
        viewScope.launch { CreatedErrorCollector(this@VideosPlayerView)() }
        viewScope.launch { PlayerStartedCollector(this@VideosPlayerView).collect() }
        viewScope.launch { StartedLifecycleCollector(this@VideosPlayerView)() }
        viewScope.launch { collectWhenStarted() }
        viewScope.launch { collectOnStarted() }
        viewScope.launch { LifecycleFlowCollector(this@VideosPlayerView)() }
        // The played item's position and length reach the current page's seek bar.
        viewScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) { viewModel.progressFlow.collect { PlaybackPositionUpdater(this@VideosPlayerView).update(it) } }
        }
        // A shared video's link goes to the system share chooser.
        viewScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.shareEvents.collect { link ->
                    context.invokeShareChooser(link, emptyMap())
                }
            }
        }
    }

    /**
     * An exit control (close, back, expired assets) ends the session with [trigger] and dismisses
     * the videos player.
     */
    fun notifyControl(trigger: EndProgressionTrigger) {
        endProgressionTrigger = trigger
        viewModel.onExitTriggered(trigger)
        BasePlayerActivity.dispatchToAll(PlayerAction.DISMISS_VIDEOS_PLAYER)
    }

    /** Turns the sound on or off, for the player and the pages around the current one. */
    fun setSoundEnabled(enabled: Boolean) {
        viewModel.setAudioMuted(!enabled)
        viewScope.launch { adapter?.setHolderMuted(!enabled, binding.viewPager.currentItem) }
    }

    /** Plays the current video again from its start. */
    fun reloadPlayer() {
        viewModel.currentPlayable()?.let { viewModel.playVideo(it) }
    }

    /** A tap on the video shows the overlay, or hides it when shown. */
    fun onPlayerTapped() {
        viewModel.postOverlayCommand(
            if (viewModel.overlayState.value.isOverlayVisible) HideOverlay else VideoPlayerViewModel.OverlayCommand.ShowOverlay(true)
        )
    }

    /** A tap on an ended video shows the overlay with its replay button. */
    fun onEndedPlayerTapped() {
        viewModel.postOverlayCommand(VideoPlayerViewModel.OverlayCommand.ShowOverlay(true))
    }

    /** The playback options live in the overlay, which this shows. */
    fun showPlaybackOptions() {
        viewModel.postOverlayCommand(VideoPlayerViewModel.OverlayCommand.ShowOverlay(true))
    }

    /** Runs the end-of-list work of the last video on this view's scope. */
    fun launchEndOfList(action: suspend () -> Unit) {
        viewScope.launch { action() }
    }

    /** The view model asked to close: the videos player is dismissed. */
    fun handleCloseRequest() {
        BasePlayerActivity.dispatchToAll(PlayerAction.DISMISS_VIDEOS_PLAYER)
    }

    /** The pager moves to [playable]'s page. */
    override fun bindPlayable(playable: playables.Playable) {
        val index = adapter?.currentList?.indexOfFirst { it.id == playable.id } ?: -1
        if (index >= 0) binding.viewPager.setCurrentItem(index, false)
    }

    /** A video's CTA was tapped: it opens. */
    override fun play(playable: playables.Playable, playerType: com.ixsafen.blazesdk.delegates.models.BlazePlayerType) =
        context.openCta(playable, playerType)

    companion object {
        /** Read by the Java-side handlers before they call the view; holds no state. */
        const val Q = 0
    }

    /** Ends this player and takes it out of its screen. */
    fun release() {
        isReleased = true
        viewScope.cancel()
        viewModel.clear()
        (parent as? ViewGroup)?.removeView(this)
    }
}
