package mapping

import com.google.gson.JsonObject

/**
 * Turns fetched video items into (id, json) cache entries; items without an id are not cached.
 */
fun mapVideosForCache(videos: List<*>): List<Pair<String, String>> =
    videos.filterIsInstance<JsonObject>().mapNotNull { video ->
        video.get("id")?.takeIf { it.isJsonPrimitive }?.asString?.let { it to video.toString() }
    }
