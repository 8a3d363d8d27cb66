/*
 * Maps an image name to a drawable resource id, or to a res-scheme Uri carrying that id, caching
 * name lookups in a synchronized map.
 */
package app.images

import android.content.Context
import android.net.Uri
import java.util.HashMap

object ResourceUris {
    private val resourceCache: MutableMap<String, Int> = HashMap()

    @JvmStatic
    fun resourceId(context: Context, url: String?): Int {
        var imageName: String
        if (url != null && url.length != 0) {
            imageName = url.lowercase()
            imageName = imageName.replace("-", "_")
        } else {
            return 0
        }
        return try {
            imageName.toInt()
        } catch (t: NumberFormatException) {
            synchronized(this) {
                val cachedId = resourceCache[imageName]
                if (cachedId != null) {
                    return cachedId.toInt()
                }
                val resourceId = context.resources.getIdentifier(imageName, "drawable",
                    context.packageName)
                // Misses are cached too: getIdentifier returns 0 for an unknown name, and that 0
                // is stored.
                resourceCache[imageName] = resourceId
                resourceId
            }
        }
    }

    @JvmStatic
    fun toUri(context: Context, url: String?): Uri {
        // Ids of 0 or below, including a failed lookup, give Uri.EMPTY; positive ids become a Uri
        // with scheme "res" and the id as path.
        return when (val resourceId = resourceId(context, url)) {
            in Int.MIN_VALUE..0 -> Uri.EMPTY
            else -> Uri.Builder().scheme("res").path(resourceId.toString()).build()
        }
    }
}
