/*
 * Pairs a cached bitmap with a mutable map of extras.
 */
package memory.cache

import android.graphics.Bitmap

data class BitmapValue(
    val bitmap: Bitmap,
    val extras: MutableMap<String, Any?>,
) {
    override fun toString(): String = "Value(bitmap=$bitmap, extras=$extras)"
}
