// Stands in for Facebook Shimmer's Shimmer settings (an AAR, renamed here): colours, gradient stops,
// dropoff, alpha mode and timing of the sweep.
package shimmer

import android.graphics.Color

class ShimmerConfig {
    val colors = IntArray(4)
    val positions = FloatArray(4)
    var baseColor: Int = Color.argb(0x4C, 0xFF, 0xFF, 0xFF)
    var highlightColor: Int = Color.WHITE
    var dropoff: Float = 0.5f
    var alphaShimmer: Boolean = true
    var autoStart: Boolean = true
    var duration: Long = 1000L

    /** Builds the default alpha-highlight configuration. */
    class ShimmerConfigBuilder {
        val config: ShimmerConfig = ShimmerConfig()
    }
}
