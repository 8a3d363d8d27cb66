// Stands in for Compose's IntSize.toSize (renamed): packed int width/height to packed float width/height.
package units

import packing.FloatPacking

object SizeConversions {
    @JvmStatic
    fun toSize(intSize: Long): Long = FloatPacking.pack((intSize shr 32).toInt().toFloat(), intSize.toInt().toFloat())
}
