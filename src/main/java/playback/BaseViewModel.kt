package playback

import V1.D_2
import ads.AdsManager
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.ViewModel
import app.playback.PlayerController
import com.ixsafen.blazesdk.delegates.models.BlazePlayerEvent
import com.ixsafen.blazesdk.delegates.models.BlazePlayerType
import com.ixsafen.blazesdk.prefetch.models.BlazeCachingLevel
import com.ixsafen.blazesdk.shared.BlazeSDK
import com.ixsafen.blazesdk.utils.parsing.EnumWithValue
import java.util.UUID
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import mediacache.RealMediaCache
import playables.ForcePlayPermission
import playables.Playable
import playables.PlaybackPermission
import playables.PlayerInteraction
import playables.ViewingRecordCache
import playersession.PlayerSession

/**
 * State and playback shared by the players: the pages, the item being played, its position and
 * what the host app set up the player with. Positions are in ms.
 */
abstract class BaseViewModel : ViewModel() {
    /** The items the pager shows. */
    var pages: List<Playable> = emptyList()

    /** The pages as the pager observes them. */
    val queue = MutableStateFlow<List<Playable>>(emptyList())

    private var current: Playable? = null

    var position: Long = 0L
    var duration: Long = 0L

    var seekStartPosition: Long? = null
    var lastSeekPosition: Long? = null

    private val mainHandler = Handler(Looper.getMainLooper())
    val isMutedLiveData = MutableStateFlow(false)
    val isPlayingState = MutableStateFlow(false)

    /** Holds the player's AdsManager. */
    val adsState = MutableStateFlow<Any?>(AdsManager())

    internal var playerController: PlayerController? = null

    /** Set by the host when the player reopens an entry whose session was saved. */
    var restoredSession: PlayerSession? = null
    var isProgressionStartPending = false
    var hasStartedPlayback = false
    var isReleased = false
    var isSessionSaved = false

    val prevForcedPlayPermission = MutableStateFlow<PlaybackPermission?>(null)
    val interactionEvents = MutableSharedFlow<PlayerInteraction>(extraBufferCapacity = 16)
    val shareEvents = MutableSharedFlow<String>(extraBufferCapacity = 16)

    /** (item id, percent watched) reports of the player. */
    val playbackFlow = MutableSharedFlow<Pair<String, Int?>>(extraBufferCapacity = 16)

    val recordCache = ViewingRecordCache

    /** Where the player's content comes from; set by the host before it is read. */
    lateinit var sourceProvider: SourceProvider<*>

    // What the host app opened the player with.
    var entryKey: String = UUID.randomUUID().toString()
    var feedCacheKey: String? = null
    var sourceId: String? = null
    var startVideoId: String? = null
    var widgetType: EnumWithValue? = null
    var pingCallback: ((BlazePlayerType, String?, BlazePlayerEvent) -> Unit)? = null

    /** Identifies this player entry: its session, viewing record and like updates. */
    fun entryId(): String = entryKey

    /** The id this player's broadcasts carry, when its host names one; else the entry's. */
    var broadcasterKey: String? = null

    fun broadcasterId(): String = broadcasterKey ?: entryKey

    /** The cache key of the list this player shows. */
    fun feedKey(): String = feedCacheKey ?: entryKey

    fun playerId(): String = entryKey

    fun currentPlayable(): Playable? = current

    /** The cached list this player shows. */
    val cacheRoot: List<Playable> get() = RealMediaCache.getCachedVideos(feedKey())

    fun currentVideoId(): String? = current?.id

    val sessionEntry: Playable? get() = current

    val sessionProgress: PlayerSession? get() = current?.let { PlayerSession(it.id, position) }

    /** The current item with its (position, duration). */
    val playbackRecordState: Pair<Playable?, Pair<Long, Long>> get() = current to (position to duration)

    /** Makes [playable] the current item, starting at [startPosition] ms (0 when null). */
    fun basePrepareMediaFor(playable: Playable, startPosition: Float? = null) {
        current = playable
        position = startPosition?.toLong() ?: 0L
        playerController?.let { controller ->
            if (controller.player.c()?.a != playable.id) controller.prepare(playable)
            controller.seekTo(position)
            duration = controller.player.A()
        }
    }

    /** The player state that the engine's [state] stands for. */
    protected fun playerStateOf(state: Int): player.PlayerState = when (state) {
        D_2.STATE_BUFFERING -> player.PlayerState.STATE_BUFFERING
        D_2.STATE_READY -> player.PlayerState.STATE_READY
        D_2.STATE_ENDED -> player.PlayerState.STATE_COMPLETED
        else -> player.PlayerState.STATE_IDLE
    }

    fun applyPlaying(play: Boolean) {
        isPlayingState.value = play
        playerController?.player?.setPlayWhenReady(play)
        if (play) hasStartedPlayback = true
    }

    /** The muted state is posted to the main thread, so it reads as changed only after this returns. */
    fun applyMute(muted: Boolean) {
        mainHandler.post { isMutedLiveData.value = muted }
    }

    /** Reads position and duration back from the player. */
    fun refreshPlayerState() {
        val player = playerController?.player ?: return
        position = player.v()
        duration = player.A()
    }

    open fun onSeekStart(time: Long) {
        seekStartPosition = time
    }

    open fun onSeekEnd(curMaxPosition: Long, fromUser: Boolean) {
        lastSeekPosition = curMaxPosition
        playerController?.seekTo(curMaxPosition)
        position = curMaxPosition
    }

    /**
     * Progress of an item (id, percent watched) arriving while [playable] is current. Only the
     * current item's report counts unless [force].
     */
    open fun onProgressChanged(playable: Playable?, entry: Pair<String, Int?>, force: Boolean) {
        val percent = entry.second ?: return
        if (!force && playable?.id != entry.first) return
        RealMediaCache.saveWatchedFraction(entry.first, percent / 100f)
    }

    open fun onInteraction(interaction: PlayerInteraction) {
    }

    open fun onInitialPlaybackStart() {
    }

    open fun pausePlayback(reason: PauseReason) {
        applyPlaying(false)
    }

    open fun onAppBackgrounded() {
    }

    open fun onAppForegrounded() {
    }

    /** The host forces play or pause; it is remembered so the same one is not reported twice. */
    open fun onPlaybackPermissionChanged(permission: PlaybackPermission, isPlaying: Boolean) {
        prevForcedPlayPermission.value = permission
        applyPlaying(permission == ForcePlayPermission)
    }

    open fun onPlaybackRestored(restorePlayState: Boolean) {
    }

    /** At the low caching level nothing is kept once the player closes. */
    open fun shouldReleaseOnClear(): Boolean = BlazeSDK.cachingLevel == BlazeCachingLevel.LOW

    override fun onCleared() {
        isReleased = true
    }
}
