package app.player3

import V1.D_2
import ads.AdsManager
import app.playback.PlayerController
import app.player.PlayerFactory
import config.PlayerConfig
import android.graphics.Bitmap
import appconfig.AppConfigRepository
import com.ixsafen.blazesdk.ads.models.ui.BlazeContentExtraInfo
import com.ixsafen.blazesdk.ads.models.ui.BlazeVideosAdsConfigType
import com.ixsafen.blazesdk.analytics.enums.BlazeAnalyticsOrientation
import com.ixsafen.blazesdk.analytics.enums.EventActionName
import com.ixsafen.blazesdk.analytics.enums.SeekDirection
import com.ixsafen.blazesdk.analytics.enums.SeekType
import com.ixsafen.blazesdk.analytics.models.AnalyticsPlayerViewingTransitionState
import com.ixsafen.blazesdk.app_configurations.models.ads.FixedAdsPlacement
import com.ixsafen.blazesdk.delegates.models.BlazePlayerType
import com.ixsafen.blazesdk.extentions.blazeDeepCopy
import com.ixsafen.blazesdk.features.videos.models.ui.VideoModel
import com.ixsafen.blazesdk.features.videos.models.ui.VideosUiModel
import com.ixsafen.blazesdk.features.videos.models.ui.isInViewingModeTransition
import com.ixsafen.blazesdk.features.videos.models.ui.playerStyle
import com.ixsafen.blazesdk.features.videos.models.ui.whenPlayMode
import com.ixsafen.blazesdk.features.videos.models.ui.whenVideosMode
import com.ixsafen.blazesdk.players.models.AppForegroundStart
import com.ixsafen.blazesdk.players.models.EndProgressionTrigger
import com.ixsafen.blazesdk.players.models.EventPlayerConfig
import com.ixsafen.blazesdk.players.models.NewContentStart
import com.ixsafen.blazesdk.players.models.UserSkipStart
import com.ixsafen.blazesdk.prefetch.models.BlazeCachingLevel
import com.ixsafen.blazesdk.shared.BlazeSDK
import com.ixsafen.blazesdk.style.players.videos.BlazeVideosPlayerCtaStyle
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import java.util.concurrent.atomic.AtomicBoolean
import playback.UiEvent
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import listutils.safeSubList
import mediacache.RealMediaCache
import mediaplayer.PlayerState
import overlay.OverlayUiState
import playables.ForcePausePermission
import playables.ForcePlayPermission
import playables.MediaViewingRecord
import playables.NoPoster
import playables.Playable
import playables.PlayableContent
import playables.PlaybackPermission
import playables.PlayerInteraction
import playback.BaseViewModel
import playback.PauseReason
import playback.SystemPause
import playback.UserPause
import playersession.PlayerSessionStore
import sharing.buildShareLink
import app.viewmodel.safeViewModelScopeIO
import kotlin.time.Duration.Companion.seconds

class VideoPlayerViewModel : BaseViewModel() {
    var progressJob: Job? = null
    var viewingJob: Job? = null

    // Whether a playable has been prepared before
    var wasPrepared: Boolean = false

    var wasPreparedFlag: Boolean = false

    var lastItemId: String? = null

    /**
     * Progression tracking state, holding the start and end progression triggers.
     */
    var playerConfig: EventPlayerConfig? = null

    /**
     * The most recent seek type.
     */
    var seekType: SeekType? = null

    /**
     * The direction of the last seek operation (e.g., forward or backward).
     */
    var seekDirection: SeekDirection? = null

    // Timestamp of the last tap for forward skip operations, used for double-tap detection.
    var lastTapTime: Long = 0L

    // Timestamp of the last tap for backward skip operations, used for double-tap detection.
    var lastSkipTime: Long = 0L

    var startOrientation: BlazeAnalyticsOrientation? = null

    var currentOrientation: BlazeAnalyticsOrientation? = null

    /**
     *  Last player progress in milliseconds.
     */
    var lastProgressMs: Long = 0

    /**
     * The global caching level of the SDK.
     */
    var cachingLevel: BlazeCachingLevel = BlazeSDK.cachingLevel

    val firstTimeoutMs: Long = 10_000L

    val secondTimeoutMs: Long = 10_000L

    // Current player viewing mode.
    var viewingMode: AnalyticsPlayerViewingTransitionState.PlayerViewingMode? = null

    fun buildShareInfo(thumbnail: Bitmap?): MediaViewingRecord? {
        val video = currentPlayable() ?: return null
        // Resolve the page index for the current queue item.
        val index = pages.indexOf(video).takeIf { it >= 0 } ?: return null
        video.content as? PlayableContent.Video ?: return null
        // Build the share payload from the current item and resolved index.
        return MediaViewingRecord(
            itemId = video.id,
            position = index,
            progressMs = position,
            shareLink = when (val poster = video.poster) {
                is Playable.Poster.Remote -> poster.resolveUrl()
                is Playable.Poster.Fixed -> poster.url
                is NoPoster -> null
            },
            thumbnail = thumbnail
        )
    }

    // Configuration state for the player.
    var playerConfigVideos: VideosUiModel? = null

    // Current state of the Call to Action (CTA) button.
    var ctaState: CtaState? = null
        private set

    val mediaCache: RealMediaCache = RealMediaCache

    val ctaVisibleStateFlow: MutableStateFlow<Boolean?> = MutableStateFlow(null)

    val ctaVisibleState: StateFlow<Boolean?> = ctaVisibleStateFlow

    val overlayStateFlow: MutableStateFlow<OverlayUiState> =
        MutableStateFlow(OverlayUiState(true, true, true, false))

    val overlayState: StateFlow<OverlayUiState> = overlayStateFlow

    // Index of the currently playing item, synchronized with the pager.
    var currentIndex = -1

    /** The furthest page the pager has shown or started to show. */
    var maxReachedPosition = 0

    /** The shared player's states as the engine reports them; the videos player view reacts to each. */
    val playbackState = MutableSharedFlow<player.PlayerState>(extraBufferCapacity = 16)

    /** Set once this session's first rendered frame was broadcast. */
    var broadcastSent = false

    /** The mute state to publish once an offline error is handled. */
    val pendingFlag = AtomicBoolean(false)

    /** Whether the player view takes touches; blocked, an overlay takes them all. */
    val userInteractionState = MutableStateFlow<model.UserInteractionState>(model.AllowUserInteraction)

    /** Whether the player shows its video; once it does, the page's preview image goes. */
    val visibleFlow = MutableStateFlow(false)

    /** The played item's (position, length) in ms, read back while it plays. */
    val progressFlow = MutableStateFlow(0L to 0L)

    /** Messages the player page shows the user. */
    val displayFlow = MutableSharedFlow<app.content.DisplayEvent>(extraBufferCapacity = 16)

    /** One-off requests to the player view. */
    val uiEvents = MutableSharedFlow<UiEvent>(extraBufferCapacity = 16)

    fun sendEvent(event: UiEvent) {
        uiEvents.tryEmit(event)
    }

    var pendingIndex = -1

    var videos: List<Playable> = emptyList()

    init {
        // The player this view model plays through: its states flow into playbackState, and the
        // progress of the item it plays into playbackFlow, which collectState saves.
        playerController = PlayerFactory().createPlayer(PlayerConfig())?.also { controller ->
            (controller.player as D_2).addListener { state ->
                // A new item shows no video until it plays.
                if (state == D_2.STATE_IDLE) visibleFlow.value = false
                playbackState.tryEmit(playerStateOf(state))
            }
            safeViewModelScopeIO { reportProgress(controller) }
        }
        safeViewModelScopeIO {
            collectState()
        }
        pendingIndex = -1
    }

    /**
     * While an item plays, its video shows, and its position is read back every 100 ms and its
     * progress (id, percent) reported.
     */
    private suspend fun reportProgress(controller: PlayerController) {
        while (true) {
            delay(100)
            val item = currentPlayable()
            if (item == null || !controller.isPlaying()) continue
            refreshPlayerState()
            progressFlow.value = position to duration
            visibleFlow.value = true
            if (duration > 0) playbackFlow.emit(item.id to (position * 100 / duration).toInt())
        }
    }

    /**
     * Saves the watch progress of the given playable.
     * Marks the video as viewed once playback reached its duration.
     */
    suspend fun saveVideoProgress(playable: Playable?, progress: Pair<Long, Long>, force: Boolean) {
        // Null playables and non-video content, such as ads, save nothing.
        val content = playable?.content as? PlayableContent.Video ?: return
        val video = content.video
        // A released view model writes nothing to the cache.
        if (isReleased) return
        val positionMs = progress.first
        val durationMs = progress.second
        val lastMs = lastProgressMs
        // Save the position only when it moved by at least 5 seconds, unless forced
        val movedEnough = !(lastMs < positionMs + 5000L && lastMs > positionMs - 5000L)
        // The range starts at 1, so a zero or negative duration never counts as complete. With
        // durationMs 60000, any positionMs of 60000 or more completes.
        val isCompleted = durationMs in 1L..positionMs
        // The reference is the last saved position, so reports arriving every second build up a
        // 5-second gap and get saved once it is reached.
        if (!isCompleted) {
            if (!force && !movedEnough) return
            lastProgressMs = positionMs
            mediaCache.savePlaybackPosition(video.id, positionMs)
            return
        }
        // A completed video is marked viewed and its watched fraction is reset to 0, even when
        // force is false. No playback position is saved in this case.
        mediaCache.markVideoAsViewed(video.id)
        mediaCache.saveWatchedFraction(video.id, 0.0f)
    }

    /**
     * Dismisses the CTA after the delay configured in the player style and reports the dismissal.
     */
    suspend fun scheduleCtaDismissal(playable: Playable?) {
        if (!canShowCta()) {
            setCtaState(CtaState.CTA_DISMISSED)
            return
        }
        val style = playerConfigVideos?.playerStyle() ?: return
        val cta = style.cta ?: return
        when (val visibility = cta.visibility) {
            // With no visibility setting, or with AlwaysVisible, the CTA is never dismissed here.
            null, BlazeVideosPlayerCtaStyle.BlazeCTAVisibility.AlwaysVisible -> return
            is BlazeVideosPlayerCtaStyle.BlazeCTAVisibility.VisibleAfterOverlayHidden -> {
                setCtaState(CtaState.CTA_SCHEDULED_TO_DISMISS)
                delay(visibility.seconds.seconds)
            }
        }
        // The delay can outlive the item. The dismissal event is only reported, and the overlay
        // only updated, if the same item is still active.
        if (playable == currentPlayable()) {
            val currentPlayable = currentPlayable()?.content as? PlayableContent.Video
            if (currentPlayable != null) {
                val customProps = VideoAnalyticsTracker.createVideosPlayerProps(
                    viewModel = this,
                    content = currentPlayable,
                )
                VideoAnalyticsTracker.postVideoEvent(
                    this,
                    EventActionName.CTA_DISMISSED,
                    customProps
                )
            }
        }
        if (playable != currentPlayable()) return
        overlayStateFlow.update { state ->
            setCtaState(CtaState.CTA_DISMISSED)
            // isAtEnd is recomputed at dismissal time, after the delay.
            state.copy(isCtaVisible = false, isLastVideoCompleted = isAtEnd())
        }
    }

    internal fun saveMediaViewingRecord(thumbnail: Bitmap? = null) {
        safeViewModelScopeIO {
            saveRecordToCache(thumbnail)
        }
    }

    /**
     * Records a double-tap seek in the given direction and reports it.
     */
    internal fun seekByDoubleTap(
        seekDirection: SeekDirection,
        amountMs: Long,
        applySeekPosition: (Long) -> Unit
    ) {
        this.seekType = SeekType.DOUBLE_TAP
        this.seekDirection = seekDirection

        // Store the playback position before seeking
        seekStartPosition = position

        val newPosition = when (seekDirection) {
            SeekDirection.FORWARD -> {
                val forwardPos = position + amountMs
                // If video duration is known, clamp position within the valid range
                if (duration > 0) minOf(forwardPos, duration) else forwardPos
            }

            SeekDirection.BACKWARD -> {
                // Prevent negative values and ensure position stays at least 0
                maxOf(position - amountMs, 0L)
            }
        }

        lastSeekPosition = newPosition

        applySeekPosition(amountMs)

        // Report the seek
        VideoAnalyticsTracker.trackSeek(this)
    }

    /**
     * Builds content extra info for the given queue index.
     */
    fun buildContentExtraInfo(index: Int?): BlazeContentExtraInfo {
        // This cast assumes adsState always holds an AdsManager; any other value throws here.
        val extraInfo = when ((adsState.value as AdsManager).adsConfig) {
            is FixedAdsPlacement -> {
                // A null index yields empty extra info. An index outside videos, or a non-video
                // item, yields null extra info.
                if (index == null) {
                    return BlazeContentExtraInfo()
                }
                // Build content extra info
                val vid = videos.getOrNull(index)
                val story = vid?.content as? PlayableContent.Video
                val videoModel: VideoModel? = story?.video
                videoModel?.extraInfo
            }

            null -> null
        }
        return BlazeContentExtraInfo(current = extraInfo)
    }

    fun sendAdEvents(itemIndex: Int) {
        val lastFetchedAdIndex = (adsState.value as AdsManager).lastViewedItem

        val currentItem = pages.getOrNull(itemIndex) ?: return
        // The page index is mapped to the videos list by id, because pages leave out skippable
        // ads.
        val currentItemIndex = videos.indexOfFirst {
            it.id == currentItem.id
        }

        if (currentItemIndex >= 0) {
            // The range runs from the current item through lastViewedItem, inclusive.
            videos.safeSubList(
                from = currentItemIndex,
                to = lastFetchedAdIndex + 1,
            ).forEach { activeTarget ->
                val ad = (activeTarget.content as? PlayableContent.Ad)?.ad ?: return@forEach
                // Content info for an ad is built from the item right after it in videos.
                val contentInfo = buildContentExtraInfo(index = activeTarget.index + 1)
                ad.load(contentInfo) { }
            }
        }
    }

    fun updatePlayables(type: BlazeVideosAdsConfigType, videos: List<Playable>) {
        val p = playerConfigVideos ?: return
        var playables: List<Playable> = p.whenPlayMode({ videos }, { videos })
        val adsManager = adsState.value as AdsManager
        // Ad slots start at currentIndex and step by adsInterval. With currentIndex -1 and an
        // interval of 3, slot -1 yields null from getOrNull, so ads land on 2, 5, 8 and so on.
        var index = currentIndex
        playerConfigVideos?.playerStyle()?.buttons?.exit?.isVisibleForAds
        val videosAdsConfigs = AppConfigRepository.currentConfig?.adsConfiguration?.videosAdsConfigs
        val adsConfigForType = AdsManager.findAdsConfig(type, videosAdsConfigs)
        if (adsConfigForType != null) {
            val placement = adsConfigForType.placement
            adsManager.adsConfig = placement
            var adsInterval = when (placement) {
                is FixedAdsPlacement -> placement.adsInterval
            }
            val withAds = playables.toMutableList()
            // The first item's ad info may override the ads interval
            val overrideConfigs = playables.firstOrNull()?.fallbackAdInfo?.adsConfiguration?.videosAdsConfigs
            if (overrideConfigs != null) {
                val overridePlacement = AdsManager.findAdsConfig(
                    BlazeVideosAdsConfigType.FIXED_PERCENTAGES,
                    overrideConfigs
                )?.placement
                if (overridePlacement is FixedAdsPlacement) {
                    adsInterval = overridePlacement.adsInterval
                }
            }
            // Attach an ad model to every item at the ads interval, starting at the current index
            if (adsInterval > 0) {
                while (index < withAds.size) {
                    val item = withAds.getOrNull(index)
                    val adInfo = item?.adInfo ?: item?.fallbackAdInfo
                    val adModel = AdsManager.buildAdModel(adInfo)
                    if (adModel != null && item != null) {
                        item.adModel = adModel.blazeDeepCopy()
                    }
                    if (item != null) {
                        withAds[index] = item
                    }
                    index += adsInterval
                }
            }
            playables = withAds
        }
        // store full flattened videos (ads + videos) for navigation
        this.videos = playables

        // Each item's index is set to its position in the full list, ads included. sendAdEvents
        // reads this index.
        val updated = playables.mapIndexed { idx, item -> item.copy().also { it.index = idx } }
        this.videos = updated

        // build pager pages from non-skippable items
        pages = updated.filterNot { it.content is PlayableContent.Ad && it.content.ad.isSkippable }

        // An empty page list leaves the queue value unchanged.
        if (pages.isNotEmpty()) {
            queue.value = pages
        }
    }

    /**
     * Sets the current viewing mode and emits a transition analytics event when the mode changes.
     *
     * The event is only emitted when [enabled] is true and the current item is a video.
     */
    internal fun setViewingMode(
        viewingMode: AnalyticsPlayerViewingTransitionState.PlayerViewingMode,
        enabled: Boolean
    ) {
        val previous = this.viewingMode
        // The event only fires when the mode actually changes. The mode is stored even when
        // enabled is false, so a later enabled call with the same mode fires nothing.
        if (enabled && previous != viewingMode) {
            val currentPlayable = currentPlayable()?.content as? PlayableContent.Video
            if (currentPlayable != null) {
                val customProps = VideoAnalyticsTracker.createVideosPlayerProps(
                    viewModel = this,
                    content = currentPlayable,
                    newViewingMode = viewingMode
                )
                VideoAnalyticsTracker.postVideoEvent(
                    this,
                    EventActionName.VIEWING_MODE_TRANSITION,
                    customProps
                )
            }
        }
        this.viewingMode = viewingMode
    }

    /**
     * Shows the overlay, updates the like state in the background and emits like/unlike analytics.
     */
    internal fun toggleLike(video: VideoModel) {
        try {
            postOverlayCommand(OverlayCommand.ShowOverlay(true))
            safeViewModelScopeIO {
                sendVideoMetadata(video)
            }
            // The event follows the isLiked value of the passed model: LIKE when it is true,
            // UNLIKE otherwise.
            if (video.isLiked) {
                val currentPlayable = currentPlayable()?.content as? PlayableContent.Video ?: return
                val customProps = VideoAnalyticsTracker.createVideosPlayerProps(
                    viewModel = this,
                    content = currentPlayable,
                )
                VideoAnalyticsTracker.postVideoEvent(
                    this,
                    EventActionName.LIKE,
                    customProps
                )
            } else {
                val currentPlayable = currentPlayable()?.content as? PlayableContent.Video ?: return
                val customProps = VideoAnalyticsTracker.createVideosPlayerProps(
                    viewModel = this,
                    content = currentPlayable,
                )
                VideoAnalyticsTracker.postVideoEvent(
                    this,
                    EventActionName.UNLIKE,
                    customProps
                )
            }
        } catch (throwable: Throwable) {
            val callback = BlazeSDK.globalThrowableCatcher
            callback(throwable, null)
        }
    }

    /**
     * Handles player exit events.
     *
     * Stores the exit trigger on the progression tracker and ends the progression session,
     * unless a viewing mode transition keeps the same item.
     *
     * @param trigger The reason for the player exit.
     */
    internal fun onExitTriggered(trigger: EndProgressionTrigger) {
        var finalTrigger = trigger
        playerConfigVideos?.let { videosConfig ->
            if (videosConfig.isInViewingModeTransition()) {
                // A viewing mode transition overrides whichever trigger was passed in.
                finalTrigger = EndProgressionTrigger.VIEWING_MODE_TRANSITION
            }
            // The trigger is only stored when a videos config is present.
            playerConfig?.endProgressionTrigger = finalTrigger
        }
        val shouldSkip = playerConfigVideos?.let { videosConfig ->
            if (videosConfig.isInViewingModeTransition()) {
                val originalItemId = currentPlayable()?.id
                val dynamicItemId = if (playerConfigVideos is VideosUiModel.AutoPlay) {
                    // Auto-play: use the first available dynamic item ID.
                    pages.getOrNull(0)?.id
                } else {
                    // Single-play: use the original item ID.
                    originalItemId
                }
                // The session is kept open when the transition keeps the same item, or when either
                // id is unknown. AutoPlay compares against the first page.
                originalItemId == null || dynamicItemId == null || originalItemId == dynamicItemId
            } else {
                false
            }
        } ?: false
        if (!shouldSkip) {
            VideoAnalyticsTracker.trackVideoEnd(this)
        }
    }


    fun setCtaState(state: CtaState) {
        // Writes are ignored while the active item cannot show a CTA.
        if (canShowCta()) {
            this.ctaState = state
        }
    }

    override fun onSeekStart(time: Long) {
        // Cancel progress job
        progressJob?.cancel()

        // Hide the overlay while keeping the seekbar visible
        postOverlayCommand(OverlayCommand.ForceHideOverlay(shouldShowCta = false, shouldShowSeekbar = true))

        super.onSeekStart(time)
    }

    /**
     * Applies the given overlay command for the current player mode.
     */
    fun postOverlayCommand(command: OverlayCommand) {
        val player = playerConfigVideos ?: return
        // Only the first play-mode branch changes the overlay; the other mode ignores overlay
        // commands.
        player.whenPlayMode(
            {
                overlayStateFlow.update { state ->
                    when (command) {
                        is OverlayCommand.ShowOverlay -> state.copy(isOverlayVisible = true)

                        is OverlayCommand.ForceHideOverlay -> state.copy(
                            isOverlayVisible = false,
                            isCtaVisible = command.shouldShowCta,
                            isSeekBarVisible = command.shouldShowSeekbar
                        )

                        else -> state.copy(isOverlayVisible = false)
                    }
                }
            },
            {}
        )
    }


    /**
     * Sets the playback state to either playing or paused.
     */
    fun setPlaying(isPlay: Boolean) {
        postOverlayCommand(OverlayCommand.ShowOverlay(true))
        // Any running viewing job is cancelled before the play or pause is applied.
        viewingJob?.cancel()

        try {
            val currentPlayable = currentPlayable()?.content as? PlayableContent.Video
            if (currentPlayable != null) {
                val customProps = VideoAnalyticsTracker.createVideosPlayerProps(
                    viewModel = this,
                    content = currentPlayable,
                )
                VideoAnalyticsTracker.postVideoEvent(
                    this,
                    if (isPlay) EventActionName.PLAYBACK_PLAY else EventActionName.PLAYBACK_PAUSE,
                    customProps
                )
            }
            refreshPlayerState()
            applyPlaying(isPlay)
        } catch (throwable: Throwable) {
            val callback = BlazeSDK.globalThrowableCatcher
            callback(throwable, null)
        }
    }

    /**
     * Mutes or unmutes the current video.
     */
    fun setAudioMuted(isMuted: Boolean) {
        try {
            applyMute(isMuted)
            // The event is sent only when the requested state differs from the value
            // isMutedLiveData holds after applyMute returns.
            if (isMuted != isMutedLiveData.value) {
                val currentPlayable = currentPlayable()?.content as? PlayableContent.Video ?: return
                val customProps = VideoAnalyticsTracker.createVideosPlayerProps(
                    viewModel = this,
                    content = currentPlayable,
                )
                VideoAnalyticsTracker.postVideoEvent(
                    this,
                    EventActionName.AUDIO,
                    customProps
                )
            }
        } catch (throwable: Throwable) {
            val callback = BlazeSDK.globalThrowableCatcher
            callback(throwable, null)
        }
    }


    /**
     * Prepares the given playable.
     * Ends the progression session of the previous item and saves its progress first.
     */
    fun playVideo(video: Playable) {
        try {
            // Re-selecting the active item only prepares it again, without ending the session or
            // saving progress.
            if (video == currentPlayable()) {
                basePrepareMediaFor(video)
                return
            }

            val newIndex = pages.indexOf(video).takeIf { it >= 0 }
            if (newIndex != null) currentIndex = newIndex

            // End current analytics session for a dismissed video
            if (currentPlayable() != null) {
                // The session is ended first, so the trigger read below is the one this end used.
                VideoAnalyticsTracker.trackVideoEnd(this)
                val tracker = playerConfig
                val endTrigger = tracker?.endProgressionTrigger
                // After a user skip, the next session's start trigger becomes UserSkipStart.
                if ((endTrigger == EndProgressionTrigger.USER_SKIP_PREVIOUS ||
                        endTrigger == EndProgressionTrigger.USER_SKIP_NEXT) && tracker != null
                ) {
                    tracker.startProgressionTrigger = UserSkipStart
                }
            }

            val previous = currentPlayable()
            if (previous != null) {
                // Progress is read now, before the new item is prepared, so the saved values
                // belong to the previous item.
                val progress = playbackRecordState.second
                safeViewModelScopeIO {
                    // force skips the 5-second threshold so the previous item's final position is
                    // kept.
                    saveVideoProgress(previous, progress, true)
                }
            }
            setCtaState(CtaState.CTA_DISMISSED)

            val wasPreparedBefore = wasPrepared
            wasPrepared = true
            val lastPosition = (video.content as? PlayableContent.Video)?.video?.lastPosition
            // The very first preparation in AutoPlay mode starts at 0.0f. Every other preparation
            // resumes from the video's lastPosition, which may be null.
            basePrepareMediaFor(
                video,
                startPosition = if (!wasPreparedBefore && playerConfigVideos is VideosUiModel.AutoPlay) 0.0f else lastPosition
            )

            val restored = restoredSession
            // On the first preparation with a restored session, the restored item does not start a
            // new progression session right away and is marked pending instead. A different item
            // starts one with NewContentStart.
            val shouldStartProgression = if (!wasPreparedBefore && restored != null) {
                val isSameItem = video.id == restored.itemId
                if (!isSameItem) {
                    playerConfig?.startProgressionTrigger = NewContentStart
                }
                !isSameItem
            } else {
                true
            }
            if (shouldStartProgression) {
                VideoAnalyticsTracker.trackVideoStart(this, true)
            } else {
                isProgressionStartPending = true
            }
            safeViewModelScopeIO {
                // currentPlayable() is read when the IO job runs, not when it is launched.
                scheduleCtaDismissal(currentPlayable())
            }
        } catch (throwable: Throwable) {
            val callback = BlazeSDK.globalThrowableCatcher
            callback(throwable, null)
        }
    }

    override fun onSeekEnd(curMaxPosition: Long, fromUser: Boolean) {
        super.onSeekEnd(curMaxPosition, fromUser)
        postOverlayCommand(OverlayCommand.ShowOverlay(false))
        // Any seek that ends here is reported as a seek-bar seek, replacing an earlier DOUBLE_TAP
        // type.
        seekType = SeekType.SEEK_BAR

        // Derive the direction from the seek start and end positions
        val start = seekStartPosition
        // If either end is unknown, the direction stays null. With a start of 10000 and an end of
        // 25000 the delta is +15000, so the seek is FORWARD.
        val delta = if (start != null) lastSeekPosition?.let { it - start } else null
        seekDirection = if (delta != null) {
            // A delta of 0 is reported as BACKWARD.
            if (delta > 0L) SeekDirection.FORWARD else SeekDirection.BACKWARD
        } else {
            null
        }

        VideoAnalyticsTracker.trackSeek(this)
    }

    val doubleTapWindowMs: Long = 300

    val seekBarTimeoutMs: Long = 2000

    fun handleDoubleTapBack() {
        // Get the current time in milliseconds
        val now = System.currentTimeMillis()

        // Check when the backward tap was last triggered
        val lastTime = lastSkipTime

        val onDoubleTap: () -> Unit = DoubleTapBackward(this)

        // --- Cancel Active Background Jobs ---
        // Cancel any existing viewing job if it exists
        viewingJob?.cancel()

        // Cancel any existing progress handling job if it exists
        progressJob?.cancel()

        // --- Check Tap Interval ---
        // If the time since last backward tap is within the double-tap window...
        if (now - lastTime <= doubleTapWindowMs) {
            onDoubleTap()

            // Reset the timestamp to prevent repeated detection
            lastSkipTime = 0

            // Exit: Only register one action per double-tap
            return
        }

        // Record current time as the last tap (for the next double-tap check)
        lastSkipTime = now

        // Reset forward tap time to avoid conflict between forward and backward skip logic
        lastTapTime = 0L

        progressJob = safeViewModelScopeIO {
            // A single tap toggles the overlay once the double-tap window has passed.
            CtaStateDelayer(this@VideoPlayerViewModel)()
        }
    }

    fun handleDoubleTapForward() {
        // Get the current time in milliseconds
        val now = System.currentTimeMillis()

        // Check when the forward tap was last triggered
        val lastTime = lastTapTime

        val onDoubleTap: () -> Unit = DoubleTapForward(this)

        // --- Cancel Active Background Jobs ---
        // Cancel any existing viewing job if it exists
        viewingJob?.cancel()

        // Cancel any existing progress handling job if it exists
        progressJob?.cancel()

        // --- Check Tap Interval ---
        // If the time since last forward tap is within the double-tap window...
        if (now - lastTime <= doubleTapWindowMs) {
            onDoubleTap()

            // Reset the timestamp to prevent repeated detection
            lastTapTime = 0

            // Exit: Only register one action per double-tap
            return
        }

        // Record current time as the last tap (for the next double-tap check)
        lastTapTime = now

        // Reset backward tap time to avoid conflict between skip logic
        lastSkipTime = 0L

        progressJob = safeViewModelScopeIO {
            // A single tap toggles the overlay once the double-tap window has passed.
            CtaStateDelayer(this@VideoPlayerViewModel)()
        }
    }

    /**
     * Determines if the current session has completed the last video in the queue.
     */
    fun isAtEnd(): Boolean {
        if (currentPlayable() == null) return false
        // Check if at end of queue
        val isAtLastVideo = pages.lastOrNull() == currentPlayable()

        // Check if video has completed (playback position >= duration)
        val isVideoCompleted = duration > 0 && position >= duration
        return isAtLastVideo && isVideoCompleted
    }

    fun canShowCta(): Boolean {
        val btnCta = this.currentPlayable()?.cta
        // Returns false when the active item has no CTA.
        return btnCta != null && com.bumptech.glide.c_2.e(btnCta)
    }

    fun shareVideo() {
        postOverlayCommand(OverlayCommand.ShowOverlay(true))

        try {
            val currentPlayable = currentPlayable()?.content as? PlayableContent.Video
            if (currentPlayable != null) {
                val customProps = VideoAnalyticsTracker.createVideosPlayerProps(
                    viewModel = this,
                    content = currentPlayable,
                )
                VideoAnalyticsTracker.postVideoEvent(
                    this,
                    EventActionName.SHARE_CLICK,
                    customProps
                )
            }

            // Build the link for sharing
            val currentVideo = currentPlayable()
            if (currentVideo != null) {
                val link = buildShareLink(currentVideo)
                // Blank links are not emitted.
                if (link.isNotBlank()) {
                    shareEvents.tryEmit(link)
                }
            }
        } catch (throwable: Throwable) {
            val callback = BlazeSDK.globalThrowableCatcher
            callback(throwable, null)
        }
    }

    override fun onInteraction(interaction: PlayerInteraction) {
        interactionEvents.tryEmit(interaction)
    }


    override fun onInitialPlaybackStart() {
        val currentPlayable = currentPlayable()?.content as? PlayableContent.Video ?: return
        val customProps = VideoAnalyticsTracker.createVideosPlayerProps(
            viewModel = this,
            content = currentPlayable,
        )
        VideoAnalyticsTracker.postVideoEvent(
            this,
            EventActionName.PLAYBACK_INITIAL_START,
            customProps
        )
    }

    sealed class OverlayCommand {
        data class ShowOverlay(val shouldLogAction: Boolean) : OverlayCommand()

        data class ForceHideOverlay(
            val shouldShowCta: Boolean,
            val shouldShowSeekbar: Boolean
        ) : OverlayCommand()
    }

    override fun pausePlayback(reason: PauseReason) {
        // Skip natural end-of-stream playback
        when (reason) {
            is PauseReason.PlayerStateChanged -> if (reason.state == PlayerState.STATE_ENDED) return
            is UserPause, is SystemPause -> Unit
        }

        super.pausePlayback(reason)
    }

    override fun onAppBackgrounded() {
        playerConfig?.let {
            // The trigger is set before the session ends, so that end carries APP_BACKGROUND.
            it.endProgressionTrigger = EndProgressionTrigger.APP_BACKGROUND
        }
        VideoAnalyticsTracker.trackVideoEnd(this)
    }

    override fun onAppForegrounded() {
        playerConfig?.let {
            // The trigger is set before the session starts, so that start carries
            // AppForegroundStart.
            it.startProgressionTrigger = AppForegroundStart
        }
        VideoAnalyticsTracker.trackVideoStart(this, false)
    }

    override fun onPlaybackPermissionChanged(permission: PlaybackPermission, isPlaying: Boolean) {
        // Forced play and pause events fire only while playing and when the permission differs
        // from the previous forced one. The base handler always runs.
        if (isPlaying && prevForcedPlayPermission.value != permission) {
            when (permission) {
                ForcePlayPermission -> {
                    val currentPlayable = currentPlayable()?.content as? PlayableContent.Video
                    if (currentPlayable != null) {
                        val customProps = VideoAnalyticsTracker.createVideosPlayerProps(
                            viewModel = this,
                            content = currentPlayable,
                        )
                        VideoAnalyticsTracker.postVideoEvent(
                            this,
                            EventActionName.FORCED_PLAYBACK_PLAY,
                            customProps
                        )
                    }
                }

                ForcePausePermission -> {
                    val currentPlayable = currentPlayable()?.content as? PlayableContent.Video
                    if (currentPlayable != null) {
                        val customProps = VideoAnalyticsTracker.createVideosPlayerProps(
                            viewModel = this,
                            content = currentPlayable,
                        )
                        VideoAnalyticsTracker.postVideoEvent(
                            this,
                            EventActionName.FORCED_PLAYBACK_PAUSE,
                            customProps
                        )
                    }
                }
            }
        }
        super.onPlaybackPermissionChanged(permission, isPlaying)
    }

    override fun onPlaybackRestored(restorePlayState: Boolean) {
        if (!restorePlayState) return
        postOverlayCommand(HideOverlay)
    }

    override fun onCleared() {
        super.onCleared()

        // Cancel jobs to prevent leaks and stray callbacks
        progressJob?.cancel()
        progressJob = null

        viewingJob?.cancel()
        viewingJob = null

        // Release the current item from the media cache
        if (shouldReleaseOnClear() && hasStartedPlayback) {
            val currentId = this.currentVideoId()
            mediaCache.releaseVideo(currentId)
        }

        // The session is saved here only if one exists and has not been saved already.
        if (sessionEntry != null && !isSessionSaved) {
            PlayerSessionStore.saveSession(BlazePlayerType.VIDEOS, entryId(), sessionProgress)
        }

        val videoModel = BlazePlayerType.VIDEOS

        playerConfigVideos?.let { videosConfig ->
            videosConfig.whenVideosMode({}, {
                videoModel
            }, {})
        }
    }
}
