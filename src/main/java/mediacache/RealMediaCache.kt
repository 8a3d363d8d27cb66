package mediacache

import app.error.AbstractErrorBase
import app.error.ApiSuccess
import app.error.NetworkError
import app.error.NotFoundHttpError
import com.google.gson.JsonObject
import com.ixsafen.blazesdk.data_source.BlazeDataSourceType
import com.ixsafen.blazesdk.features.videos.models.responses.VideosResponse
import com.ixsafen.blazesdk.features.videos.models.ui.VideoModel
import data.VideosRepository
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import playables.Playable
import playables.PlayableContent

/**
 * The SDK's videos store: the videos of each entry (a widget, a prepared source, a player), which
 * the widgets show and the players play, with each video's viewing progress. Videos are fetched
 * through [VideosRepository]; likes are stored through [remote].
 */
object RealMediaCache {
    /** The network side of the cache: stores likes. */
    interface Remote {
        suspend fun updateVideoLike(videoId: String, liked: Boolean): AbstractErrorBase
    }

    var remote: Remote? = null

    /** The videos by entry: a feed key, a widget's id or a single video's id. */
    val videosFlow = MutableStateFlow<Map<String, List<Playable>>>(emptyMap())

    /** The cached lists by key; a player entry's list is kept under its entry id. */
    val entryMap: Map<String, List<Playable>> get() = videosFlow.value

    /** Entries whose playback record was cleared. */
    val removedEntries: MutableSet<String> = ConcurrentHashMap.newKeySet()

    /** Which item each entry is on now, for the widgets that show the entries. */
    val entryUpdates = MutableSharedFlow<Map<String, Int?>>(extraBufferCapacity = 16)
    private val positions = ConcurrentHashMap<String, Long>()
    private val watchedFractions = ConcurrentHashMap<String, Float>()
    private val viewed: MutableSet<String> = ConcurrentHashMap.newKeySet()

    /** Keeps [videos] under [key], a feed key or a single video's id. */
    fun cacheVideos(key: String, videos: List<Playable>) {
        videosFlow.update { it + (key to videos) }
    }

    fun getCachedVideos(key: String): List<Playable> = videosFlow.value[key].orEmpty()

    /** Adds a fetched page of videos to [key]'s list: a video already there (same id) is replaced in place. */
    fun mergeVideos(key: String, response: VideosResponse) = videosFlow.update { all ->
        val merged = LinkedHashMap<String, Playable>()
        all[key]?.forEach { merged[it.id] = it }
        response.result?.forEach { json -> playableOf(json).let { merged[it.id] = it } }
        all + (key to merged.values.toList())
    }

    /** A video of a response as the players play it; its duration is in seconds. */
    private fun playableOf(json: JsonObject): Playable {
        val id = json.get("id").asString
        val field = { name: String -> json.get(name)?.takeUnless { it.isJsonNull } }
        return Playable(id, PlayableContent.Video(VideoModel(id, field("title")?.asString, field("duration")?.asDouble, shareUrl = field("shareUrl")?.asString,
            thumbnail = field("thumbnail")?.asString)), cta = field("cta")?.let { app.gson.Globals.gson.fromJson(it, playables.PlayableCta::class.java) })
    }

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
        val result = VideosRepository.getVideos(source, playerId, playerId, false, sortOrder)
        if (result !is ApiSuccess) return result
        val videos = (result.data as VideosResponse).result.orEmpty().map(::playableOf)
        if (videos.isEmpty()) return NotFoundHttpError(404, "No videos for $source")
        if (restoreProgress) {
            videos.forEach { playable ->
                val video = (playable.content as? PlayableContent.Video)?.video ?: return@forEach
                positions[video.id]?.let { video.lastPosition = it.toFloat() }
            }
        }
        if (cacheResult) cacheVideos(playerId, videos)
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
        if (videoId != null) videosFlow.update { it - videoId }
    }

    /** Stores the like remotely; the cached copies change only when that succeeds. */
    suspend fun updateLike(entryId: String, videoId: String, isLiked: Boolean): AbstractErrorBase {
        val remote = remote ?: return NetworkError("No network layer for likes")
        val result = remote.updateVideoLike(videoId, isLiked)
        if (result is ApiSuccess) forEachCached(videoId) { it.isLiked = isLiked }
        return result
    }

    private fun forEachCached(videoId: String, action: (VideoModel) -> Unit) {
        videosFlow.value.values.flatten().forEach { playable ->
            (playable.content as? PlayableContent.Video)?.video?.takeIf { it.id == videoId }?.let(action)
        }
    }
}
