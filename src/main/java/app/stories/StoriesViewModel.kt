package app.stories

import analytics.dispatch.AnalyticsEventDispatcher
import androidx.lifecycle.G_2
import androidx.lifecycle.ViewModel
import app.stories.model.Playable
import app.stories.model.PlaylistItem
import app.stories.model.StoryContent
import app.stories.model.StoryRef
import app.interactions.InteractionModelMapper
import com.ixsafen.blazesdk.interactions.models.dto.InteractionDto
import app.error.ApiSuccess
import app.layers.BaseLayer
import app.layers.ThumbnailItem
import com.ixsafen.blazesdk.data_source.BlazeDataSourceType
import com.ixsafen.blazesdk.features.shared.models.ui_shared.BaseLayerType
import com.ixsafen.blazesdk.features.shared.models.ui_shared.g_2
import com.ixsafen.blazesdk.features.stories.repos.StoriesRepositoryImpl
import app.stories.navigation.PlayableNavigation
import app.stories.playback.PlaybackEvent
import app.stories.playback.ShareOpened
import app.stories.playback.SheetDismissed
import app.stories.viewmodel.NavigationAction
import com.ixsafen.blazesdk.analytics.enums.EventActionName
import com.ixsafen.blazesdk.analytics.enums.EventCategoryType
import com.ixsafen.blazesdk.analytics.models.BlazeAnalyticsEvent
import app.events.PlayerEventNotifier
import com.ixsafen.blazesdk.delegates.models.BlazePlayerEvent
import com.ixsafen.blazesdk.delegates.models.BlazePlayerType
import com.ixsafen.blazesdk.delegates.models.OnStoryStartParams
import com.ixsafen.blazesdk.players.models.CloseSource
import com.ixsafen.blazesdk.style.shared.models.BlazePlayerCustomActionButtonParams
import com.ixsafen.blazesdk.shared.BlazeSDK
import com.ixsafen.blazesdk.style.players.stories.BlazeStoryPlayerStyle
import playback.NavDirection
import app.stories.player.BlockState
import app.stories.player.DragState
import com.ixsafen.blazesdk.players.models.DismissTrigger
import com.ixsafen.blazesdk.players.models.NavigationTrigger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.StateFlow
import java.util.concurrent.atomic.AtomicBoolean
import app.stories.player.PlayerState
import com.ixsafen.blazesdk.players.models.PlayerErrorReason
import playback.UiEvent
import com.ixsafen.blazesdk.closed_captions.models.ui.ClosedCaptionsUiModel
import app.stories.model.AvailabilityState
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.delay
import V1.D_2
import V1.MediaItem
import app.player.PlayerFactory
import config.PlayerConfig
import app.gson.Globals
import playables.PlayableCta

/**
 * State of one stories player: its stories and the page shown, how it was reached, what the user
 * drags, whether playback may run or is paused, whether touches are blocked, and its analytics.
 */
class StoriesViewModel : ViewModel() {
    var dragState: DragState = DragState.IDLE

    /** The furthest page the user reached, dragging included. */
    var furthestPage: Int = 0

    /** The page shown last and what moved the pager to it; -1 before the first page shows. */
    var shownPage: Int = -1
        private set
    var shownTrigger: NavigationTrigger? = null
        private set

    /** Why the player left the stories, once it did. */
    var leaveTrigger: NavigationTrigger? = null
    var dismissTrigger: DismissTrigger? = null

    private val _playbackActive = MutableStateFlow(true)
    val playbackActive: StateFlow<Boolean> = _playbackActive

    private val _sheetSettled = MutableStateFlow(true)
    val sheetSettled: StateFlow<Boolean> = _sheetSettled

    val blockStates = MutableStateFlow(BlockState.Unblocked)

    fun setPlaybackActive(value: Boolean) {
        _playbackActive.value = value
    }

    fun setSheetSettled(value: Boolean) {
        _sheetSettled.value = value
    }

    fun onPageShown(position: Int, trigger: NavigationTrigger) {
        shownPage = position
        shownTrigger = trigger
        _playbackActive.value = true
        // A story the pager shows in place of the one played (at its end or by a swipe) plays from its first page.
        if (position != currentGroupIndex) onPlayableNavigation(PlayableNavigation(position, 0))
    }

    var groups: List<PlaylistItem> = emptyList()
        private set

    /** The stories as the pager shows them; each change of [groups] is published here. */
    val groupsFlow = MutableStateFlow<List<PlaylistItem>>(emptyList())

    /** The look of the player, given by the widget that opened it. */
    var playerStyle: BlazeStoryPlayerStyle? = BlazeStoryPlayerStyle.base()
    var currentGroupIndex = 0
        private set
    var currentPageIndex = 0
        private set

    /** Set when a page asks to move past its story: whether that story is the first/last one, and which way. */
    val groupNavigation = MutableSharedFlow<Pair<Boolean, NavigationAction>?>(replay = 1, extraBufferCapacity = 16)

    /** The link of the share under way, from a click on share until the screen resumes after it; the page stays paused while it is set. */
    val captionsUrl = MutableStateFlow<String?>(null)

    /** Raised when the user holds the page to pause it. */
    val pauseSignal = MutableStateFlow(false)

    private val _paused = MutableStateFlow(false)
    val paused: StateFlow<Boolean> = _paused

    val adController = StoryAdController()

    fun setGroups(groups: List<PlaylistItem>) {
        this.groups = groups
        groupsFlow.value = groups
        currentGroupIndex = currentGroupIndex.coerceIn(0, (groups.size - 1).coerceAtLeast(0))
        currentPageIndex = 0
    }

    /**
     * Shows the stories the stories repository keeps for [entryId] (fetched again from their source
     * when none are kept, or as the single story [initialStoryId]), from the story [initialStoryId].
     */
    suspend fun loadEntry(entryId: String, initialStoryId: String?) {
        val repository = StoriesRepositoryImpl
        val result = repository.entryResults[entryId]
            ?: repository.entryStoriesInfo[entryId]?.let { repository.fetchStories(it.dataSource, entryId, null, it.broadcasterId, it.shouldOrderContentByReadStatus) }
            ?: initialStoryId?.let { repository.fetchStories(BlazeDataSourceType.Ids(listOf(it)), entryId, null, null, false) }
        val stories = (((result as? ApiSuccess)?.data as? Map<*, *>)?.get("result") as? List<*>).orEmpty().filterIsInstance<Map<*, *>>()
        val groups = stories.mapIndexed { order, story ->
            val ref = StoryRef(story["id"].toString(), story["title"] as? String)
            PlaylistItem(ref.id, (story["pages"] as? List<*>).orEmpty().filterIsInstance<Map<*, *>>().mapIndexed { index, page ->
                val id = page["id"].toString()
                val model = PageModel(id, (page["duration"] as? Number)?.toDouble() ?: 0.0, true, ThumbnailItem(page["thumbnail"] as? String), g_2(null, null),
                    null, BaseLayer(BaseLayerType.ITEM, page["url"] as? String), null, "video", index, null,
                    InteractionModelMapper.toInteractionModel(Globals.gson.run { fromJson(toJsonTree(page["interaction"]), InteractionDto::class.java) }), false, null, ref.id, emptyMap())
                Playable(id, StoryContent.Story(ref, model), index, preview = Playable.Preview.Ref(page["thumbnail"] as? String), title = ref.title, isLive = story["isLive"] == true,
                    shareUrl = page["shareUrl"] as? String, captionsUrl = page["captionsUrl"] as? String,
                    cta = Globals.gson.run { fromJson(toJsonTree(page["cta"]), PlayableCta::class.java) })
            }, order)
        }
        currentGroupIndex = groups.indexOfFirst { it.id == initialStoryId }.coerceAtLeast(0)
        setGroups(groups)
    }

    fun currentGroup(): PlaylistItem? = groups.getOrNull(currentGroupIndex)

    fun currentPlayable(): Playable? = currentGroup()?.playables?.getOrNull(currentPageIndex)

    fun setPaused(value: Boolean) {
        _paused.value = value
    }

    /** Moves one page within the story; past its first or last page the pager is asked to move instead. */
    fun navigate(direction: NavDirection) {
        val group = currentGroup() ?: return
        when (direction) {
            NavDirection.NEXT -> if (currentPageIndex < group.playables.size - 1) {
                currentPageIndex++
            } else {
                groupNavigation.tryEmit((currentGroupIndex == groups.size - 1) to NavigationAction.NAV_TO_NEXT)
            }

            NavDirection.PREV -> if (currentPageIndex > 0) {
                currentPageIndex--
            } else {
                groupNavigation.tryEmit((currentGroupIndex == 0) to NavigationAction.NAV_TO_PREVIOUS)
            }
        }
    }

    fun trackStoryEvent(action: EventActionName, props: StoryPlayerProps) = track(action, EventCategoryType.STORY, props)

    fun trackStoryInteractionEvent(action: EventActionName, props: StoryPlayerProps) =
        track(action, EventCategoryType.INTERACTION, props)

    fun trackAdEvent(action: EventActionName, props: StoryPlayerProps) = track(action, EventCategoryType.AD, props)

    private fun track(action: EventActionName, category: EventCategoryType, props: StoryPlayerProps) {
        AnalyticsEventDispatcher.postEvent(action, category)
        BlazeSDK.delegate?.onEventTriggered(
            BlazeAnalyticsEvent(action.name.lowercase(), props.toMap() + ("category" to category.name.lowercase())),
        )
    }

    /** Set when an interaction asks to move to the next or previous story, with whether it is the last/first one. */
    val playlistPosition = MutableSharedFlow<Pair<Boolean, PlaylistDirection>?>(extraBufferCapacity = 16)

    /** Whether the pages play without sound; pages start muted. */
    val muted = G_2<Boolean>().apply { j(true) }

    private val _captionsEnabled = MutableStateFlow(false)
    val captionsEnabled: StateFlow<Boolean> = _captionsEnabled

    /** The user's answers to interactions, by interaction id. */
    val interactionAnswers = mutableMapOf<String, String>()

    var closeSource: CloseSource? = null

    /** The last action the player was asked to take on itself; its fragment carries it out. */
    val playerAction = MutableStateFlow<app.stories.model.PlayerAction?>(null)

    fun handleAction(action: app.stories.model.PlayerAction, fromUser: Boolean) {
        playerAction.value = action
    }

    /** The sheet shown over the player, if any. */
    val activeSheet = MutableStateFlow<Any?>(null)

    /** The last outside event that paused or resumed the page, and whether the user caused it. */
    var lastPlaybackEvent: Pair<PlaybackEvent, Boolean>? = null
        private set

    fun updatePlayback(event: PlaybackEvent, fromUser: Boolean) {
        lastPlaybackEvent = event to fromUser
        when (event) {
            ShareOpened -> setPaused(true)
            SheetDismissed -> setPaused(false)
        }
    }

    /** Shows the page the navigation names, when both places exist. */
    fun onPlayableNavigation(navigation: PlayableNavigation) {
        val group = groups.getOrNull(navigation.groupIndex) ?: return
        if (navigation.pageIndex !in group.playables.indices) return
        currentGroupIndex = navigation.groupIndex
        currentPageIndex = navigation.pageIndex
    }

    /** The playing page's position and duration in ms, as the player reports them. */
    val playbackFlow = MutableStateFlow(0L to 0L)

    /** The source the player was opened for, and where its events go. */
    var sourceId: String? = null
    var pingCallback: ((BlazePlayerType, String?, BlazePlayerEvent) -> Unit)? = null

    /** The page the player was given last. */
    var playingPage: Playable? = null
        private set

    /** The player the pages play through: its ready and end states reach [playerStates]. */
    private val player = PlayerFactory().createPlayer(PlayerConfig())?.player?.also { engine ->
        (engine as D_2).addListener { state ->
            when (state) {
                D_2.STATE_READY -> playerStates.tryEmit(PlayerState.STATE_READY)
                D_2.STATE_ENDED -> playerStates.tryEmit(PlayerState.STATE_COMPLETED)
            }
        }
    }

    /** The player and its listener go with the view model. */
    override fun onCleared() {
        super.onCleared()
        player?.release()
    }

    /**
     * Plays the page shown for as long as it runs: a page the player does not hold yet is given to
     * it (for the page's duration), it plays while playback is active and not paused, and its
     * position reaches [playbackFlow] every 100 ms. A page of another story than the last one
     * played starts that story: [pingCallback] hears it.
     */
    suspend fun play() {
        val engine = player ?: return
        while (true) {
            val page = currentPlayable()
            val changed = page != null && engine.c()?.a != page.id
            if (changed) {
                val seconds = (page.content as? StoryContent.Story)?.data?.duration ?: 0.0
                engine.setMediaItem(MediaItem(page.id, (seconds * 1000).toLong()))
                engine.prepare()
                currentGroup()?.takeIf { playingPage !in it.playables }?.let { story ->
                    PlayerEventNotifier.sendEvent(sourceId, BlazePlayerType.STORIES, BlazePlayerEvent.OnStoryStart(OnStoryStartParams(story.id)), pingCallback)
                }
                playingPage = page
            }
            val play = playbackActive.value && !paused.value
            if (engine.h() != play) engine.setPlayWhenReady(play)
            playbackFlow.value = engine.v() to engine.A()
            delay(100)
            // Once the shown page holds the page just given, the captions setting reaches it again.
            if (changed) closedCaptionsFlow.value = StoryCaptionsUiModel(_captionsEnabled.value, page.id)
        }
    }

    /** Suspends until the player has stories to show. */
    suspend fun awaitReady() {
        groupsFlow.first { it.isNotEmpty() }
    }

    /** What the player reports about the page it plays. */
    val playerStates = MutableSharedFlow<PlayerState>(extraBufferCapacity = 16)

    /** Requests this view model makes of the player. */
    val uiEvents = MutableSharedFlow<UiEvent>(extraBufferCapacity = 16)

    /** Set when the player should resume after the page recovers; published to [resumeEvent] once. */
    val resumePending = AtomicBoolean(false)
    val resumeEvent = MutableStateFlow(false)

    val customNativeAds = CustomNativeAds()

    val playerError = MutableStateFlow<PlayerErrorReason?>(null)

    fun send(event: UiEvent) {
        uiEvents.tryEmit(event)
    }

    /** How many times the page was asked to load again after stalling. */
    val retryRequests = MutableStateFlow(0)

    fun retry() {
        retryRequests.value++
    }

    fun setMuted(value: Boolean) {
        muted.j(value)
    }

    /** The captions setting the pages follow, with the page played when it last reached them; null until a page plays. */
    val closedCaptionsFlow = MutableStateFlow<ClosedCaptionsUiModel?>(null)

    fun toggleCaptions() {
        _captionsEnabled.value = !_captionsEnabled.value
        // The captions of each page served with them are on while the button is.
        groups.flatMap { it.playables }.filter { it.captionsUrl != null }.forEach { it.captionsState = if (_captionsEnabled.value) AvailabilityState.AVAILABLE_ON else AvailabilityState.AVAILABLE_OFF }
        closedCaptionsFlow.value = StoryCaptionsUiModel(_captionsEnabled.value)
    }

    fun onCustomActionButton(params: BlazePlayerCustomActionButtonParams, playable: Playable?) {
        BlazeSDK.playerEntryPointDelegate?.onTriggerCustomActionButton(BlazePlayerType.STORIES, playable?.id, params)
    }

    fun handleInteractionResponse(interactionId: String, interactionType: String, response: String) {
        synchronized(interactionAnswers) { interactionAnswers[interactionId] = response }
    }
}

/** Which way an interaction moves between stories. */
enum class PlaylistDirection { NEXT, PREV }
