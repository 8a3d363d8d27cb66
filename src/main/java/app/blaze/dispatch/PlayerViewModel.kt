package app.blaze.dispatch

import V1.D_2
import config.PlayerConfig
import app.moments.MomentsRepositoryImpl
import app.player.PlayerFactory
import app.events.PlayerEventNotifier
import com.ixsafen.blazesdk.delegates.models.BlazePlayerEvent
import com.ixsafen.blazesdk.delegates.models.BlazePlayerType
import com.ixsafen.blazesdk.delegates.models.OnMomentStartParams
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.delay
import com.ixsafen.blazesdk.data_source.BlazeDataSourceType
import com.ixsafen.blazesdk.shared.BlazeSDK
import kotlinx.coroutines.CancellationException
import com.ixsafen.blazesdk.closed_captions.models.ui.ClosedCaptionsUiModel
import kotlinx.coroutines.flow.MutableStateFlow
import playback.BaseViewModel
import playback.Playable
import com.ixsafen.blazesdk.analytics.enums.EventNavigationDirection
import state.InteractionAllowed
import state.InteractionBlocked
import com.ixsafen.blazesdk.analytics.enums.EventActionName
import com.ixsafen.blazesdk.features.moments.models.ui.MomentModel
import state.InteractionState
import app.stories.CustomNativeAds
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.flow.MutableSharedFlow
import playback.UiEvent

/**
 * State of one moments player: what the page is ready for, the shared player's state, whether the
 * user may touch the page, whether the current page plays, the captions chosen and the playback range.
 */
class PlayerViewModel : BaseViewModel() {
    val playerState = MutableStateFlow<playback.PlayerState>(playback.PlayerState.Initial(null))
    val playerStateFlow = MutableStateFlow(player.PlayerState.STATE_IDLE)
    val interactionState = MutableStateFlow<InteractionState>(InteractionAllowed)

    /** True once the current page shows its video, so its preview image can go. */
    val enabledState = MutableStateFlow(false)
    val captionState = MutableStateFlow<ClosedCaptionsUiModel?>(null)

    /** The played range of the current page as (position, duration) in ms. */
    val progressState = MutableStateFlow(0L to 0L)

    /** How many pages past the selected one get their media asked for ahead. */
    @JvmField val preloadWindow = PreloadWindow(2)

    /** The ids of the pages whose media was asked for ahead, in the order asked. */
    val preloaded = LinkedHashSet<String>()

    /** The furthest page the user reached, scrolling included. */
    @JvmField var maxVisitedPage = 0

    /** Which way the user moved to the page selected last. */
    var navigationDirection: EventNavigationDirection? = null
        private set

    fun preload(playable: Playable) {
        preloaded += playable.id
    }

    init {
        // The page shown plays through this player: its states reach the page, and while it plays
        // its position moves the page's seek bar every 100 ms and its video shows over the preview.
        playerController = PlayerFactory().createPlayer(PlayerConfig())?.also { controller ->
            (controller.player as D_2).addListener { state ->
                playerStateFlow.value = playerStateOf(state)
            }
            viewModelScope.launch(Dispatchers.Main) {
                while (true) {
                    delay(100)
                    if (!controller.isPlaying()) continue
                    refreshPlayerState()
                    progressState.value = position to duration
                    enabledState.value = true
                }
            }
        }
    }

    /** The page at [position] becomes the one played, from its start; a moment's start goes to [pingCallback]. */
    fun setCurrentPage(position: Int) {
        pages.getOrNull(position)?.let {
            enabledState.value = false
            basePrepareMediaFor(it)
            applyPlaying(true)
            it.moment?.let { moment -> PlayerEventNotifier.sendEvent(feedKey(), BlazePlayerType.MOMENTS, BlazePlayerEvent.OnMomentStart(OnMomentStartParams(moment.id)), pingCallback) }
        }
    }

    /** The user moved [direction] to [playable]: the page UI is prepared for it. */
    fun onPlayableSelected(playable: Playable, direction: EventNavigationDirection) {
        navigationDirection = direction
        playerState.value = playback.PlayerState.ReadyToPrepareUI(playable)
    }

    /** The custom native ad on the page shown; [adShownCount] counts its reports already made. */
    val customNativeAdsHelper = CustomNativeAds()
    var adShownCount = 0

    /** Set when the player should resume once the page recovers; published to [flagLiveData] once. */
    val pendingFlag = AtomicBoolean(false)
    val flagLiveData = MutableStateFlow(false)

    /** Requests this view model makes of the page. */
    val uiEvents = MutableSharedFlow<UiEvent>(extraBufferCapacity = 16)

    fun postEvent(event: UiEvent) {
        uiEvents.tryEmit(event)
    }

    /** Loads the current page again from where it stopped. */
    fun retry() {
        currentPlayable()?.let { basePrepareMediaFor(it, position.toFloat()) }
    }

    /** The mute button was tapped while showing [selected] (muted): the sound flips. */
    fun onMuteToggled(selected: Boolean) {
        applyMute(!selected)
    }

    fun setSoundEnabled(enabled: Boolean) = applyMute(!enabled)

    /** The moment was liked or unliked on its page: LIKE or UNLIKE goes out. */
    fun toggleLike(moment: MomentModel) =
        PlayerAnalyticsHelper.post(this, if (moment.isLiked) EventActionName.LIKE else EventActionName.UNLIKE)

    /** While the user works an interaction, the page takes no other touches. */
    fun setInteractionActive(active: Boolean) {
        interactionState.value = if (active) InteractionBlocked else InteractionAllowed
    }

    /** The user's answers to interactions, by interaction id. */
    val interactionAnswers = HashMap<String, String>()

    fun handleInteractionResponse(interactionId: String, response: String) {
        synchronized(interactionAnswers) { interactionAnswers[interactionId] = response }
    }

    /** The moments the pager shows, and the page it opens on. */
    val momentItems = MutableStateFlow<List<Playable>>(emptyList())
    var initialPosition = 0

    /**
     * Loads the moments of the player's source, if it has one: those a prepare, a play or a widget
     * fetched under it, else, for a player opened on a moment id, that moment fetched; the pager
     * opens on the start moment.
     */
    suspend fun loadInitialData() {
        val source = feedCacheKey ?: return
        val moments = try {
            MomentsRepositoryImpl.momentsForEntry(source)
                ?: if (source == startVideoId) MomentsRepositoryImpl.fetchMoments(BlazeDataSourceType.Ids(listOf(source)), source) else return
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            BlazeSDK.globalThrowableCatcher(e, null)
            return
        }
        initialPosition = moments.indexOfFirst { it.id == startVideoId }.coerceAtLeast(0)
        momentItems.value = moments.map { it.toPlayable() }
    }
}

/** The number of pages a player prepares ahead of the one shown. */
class PreloadWindow(@JvmField val count: Int)
