package mediacache

import app.error.AbstractErrorBase
import app.error.ApiSuccess
import app.error.NetworkError
import app.error.NotFoundHttpError
import com.ixsafen.blazesdk.data_source.BlazeDataSourceType
import com.ixsafen.blazesdk.features.videos.models.ui.VideoModel
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.MutableSharedFlow
import playables.Playable
import playables.PlayableContent

/**
 * Videos the players have loaded, keyed by feed, with each video's viewing progress. Videos not
 * cached come from [remote].
 */
object RealMediaCache {
    /** The network side of the cache: fetches videos and stores likes. */
    interface Remote {
        suspend fun getVideosByIds(ids: List<String>, orderType: String): AbstractErrorBase

        suspend fun updateVideoLike(videoId: String, liked: Boolean): AbstractErrorBase
    }

    var remote: Remote? = null

    private val feeds = ConcurrentHashMap<String, List<Playable>>()

    /** The cached lists by key; a player entry's list is kept under its entry id. */
    val entryMap: Map<String, List<Playable>> get() = feeds

    /** Entries whose playback record was cleared. */
    val removedEntries: MutableSet<String> = ConcurrentHashMap.newKeySet()

    /** Which item each entry is on now, for the widgets that show the entries. */
    val entryUpdates = MutableSharedFlow<Map<String, Int?>>(extraBufferCapacity = 16)
    private val positions = ConcurrentHashMap<String, Long>()
    private val watchedFractions = ConcurrentHashMap<String, Float>()
    private val viewed: MutableSet<String> = ConcurrentHashMap.newKeySet()

    /** Keeps [videos] under [key], a feed key or a single video's id. */
    fun cacheVideos(key: String, videos: List<Playable>) {
        feeds[key] = videos
    }

    fun getCachedVideos(key: String): List<Playable> = feeds[key].orEmpty()

    /**
     * Fetches the videos of [source] in [sortOrder]. With [cacheResult] the list is kept under
     * [playerId]; with [restoreProgress] each video resumes where it was left.
     */
    suspend fun getVideos(
        source: BlazeDataSourceType,
        sortOrder: String,
        playerId: String,
        cacheResult: Boolean,
        restoreProgress: Boolean
    ): AbstractErrorBase {
        // Only id sources are fetched here.
        val ids = (source as? BlazeDataSourceType.Ids)?.ids ?: return NotFoundHttpError(404, "No videos for $source")
        val remote = remote ?: return NetworkError("No network layer for videos")
        val result = remote.getVideosByIds(ids, sortOrder)
        if (result !is ApiSuccess) return result
        @Suppress("UNCHECKED_CAST")
        val videos = result.data as List<Playable>
        if (videos.isEmpty()) return NotFoundHttpError(404, "No videos for $ids")
        if (restoreProgress) {
            videos.forEach { playable ->
                val video = (playable.content as? PlayableContent.Video)?.video ?: return@forEach
                positions[video.id]?.let { video.lastPosition = it.toFloat() }
            }
        }
        if (cacheResult) feeds[playerId] = videos
        return ApiSuccess(videos)
    }

    fun savePlaybackPosition(videoId: String, positionMs: Long) {
        positions[videoId] = positionMs
        forEachCached(videoId) { it.lastPosition = positionMs.toFloat() }
    }

    fun markVideoAsViewed(videoId: String) {
        viewed.add(videoId)
    }

    fun isViewed(videoId: String): Boolean = videoId in viewed

    fun saveWatchedFraction(videoId: String, fraction: Float) {
        watchedFractions[videoId] = fraction
    }

    fun watchedFraction(videoId: String): Float? = watchedFractions[videoId]

    /** Drops the single-video entry kept for [videoId]. */
    fun releaseVideo(videoId: String?) {
        if (videoId != null) feeds.remove(videoId)
    }

    /** Stores the like remotely; the cached copies change only when that succeeds. */
    suspend fun updateLike(entryId: String, videoId: String, isLiked: Boolean): AbstractErrorBase {
        val remote = remote ?: return NetworkError("No network layer for likes")
        val result = remote.updateVideoLike(videoId, isLiked)
        if (result is ApiSuccess) forEachCached(videoId) { it.isLiked = isLiked }
        return result
    }

    private fun forEachCached(videoId: String, action: (VideoModel) -> Unit) {
        feeds.values.flatten().forEach { playable ->
            (playable.content as? PlayableContent.Video)?.video?.takeIf { it.id == videoId }?.let(action)
        }
    }
}
