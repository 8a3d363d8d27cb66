/*
 * Pairs a decoded bitmap drawable with whether it came from cache.
 */
package drawable.cache

import android.graphics.drawable.BitmapDrawable

data class CachedDrawable(
    val drawable: BitmapDrawable,
    val fromCache: Boolean,
)
