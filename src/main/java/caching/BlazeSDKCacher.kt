package caching

import com.ixsafen.blazesdk.prefetch.models.BlazeCachingLevel
import java.util.concurrent.ConcurrentHashMap

/**
 * The SDK's store of fetched feed videos, kept by video id with the caching level they were saved
 * under.
 */
class BlazeSDKCacher {
    data class CachedFeedVideo(val id: String, val json: String, val cachingLevel: BlazeCachingLevel)

    fun cacheBlazeFeedVideos(videos: List<Pair<String, String>>, cachingLevel: BlazeCachingLevel) {
        videos.forEach { (id, json) -> feedVideos[id] = CachedFeedVideo(id, json, cachingLevel) }
    }

    fun cachedBlazeFeedVideo(id: String): CachedFeedVideo? = feedVideos[id]

    private companion object {
        val feedVideos = ConcurrentHashMap<String, CachedFeedVideo>()
    }
}
