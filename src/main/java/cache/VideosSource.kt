package cache

import com.google.gson.JsonObject
import com.ixsafen.blazesdk.features.videos.models.responses.VideosResponse
import java.util.concurrent.ConcurrentHashMap

/** The loaded videos of each widget, by cache key. */
class VideosSource {
    /** Adds [response]'s videos under [key]: a video already there (same "id") is replaced in place. */
    fun merge(response: VideosResponse, key: String) {
        videos.compute(key) { _, old ->
            val merged = LinkedHashMap<String?, JsonObject>()
            old?.forEach { merged[it.get("id")?.asString] = it }
            response.result?.forEach { merged[it.get("id")?.asString] = it }
            merged.values.toList()
        }
        totals[key] = response.totalItems ?: 0
    }

    companion object {
        @JvmStatic
        val videos = ConcurrentHashMap<String, List<JsonObject>>()

        /** How many videos the source holds in all, as the last page said. */
        @JvmStatic
        val totals = ConcurrentHashMap<String, Int>()
    }
}
