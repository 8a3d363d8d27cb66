// Stands in for ExoPlayer's builder and what a player is built from (renamed): the media-source, load-control and
// renderers suppliers, the analytics collector factory, buffer settings and seek increments; the player it builds is
// the engine stand-in (V1.D_2), which loads, decodes and renders nothing.
package engine

import allocation.BufferAllocator
import android.content.Context

typealias Player = V1.n

typealias PlaybackEngine = V1.D_2

class PlayerBuilder(val context: Context) {
    var buildCalled = false
    var mediaSourceFactorySupplier: SupplierAdapter? = null
    var analyticsCollectorFactory: AnalyticsCollectorFactory? = null
    var loadControlSupplier: SupplierAdapter? = null
    var renderersFactorySupplier: SupplierAdapter? = null
    var lazyPrepare = false
    var seekBackIncrementMs = 0L
    var seekForwardIncrementMs = 0L
}

/** Supplies [value]; [kind] names what it supplies (0 load control, 1 media-source factory, 2 renderers factory). */
class SupplierAdapter(val value: Any, val kind: Int)

class AnalyticsCollectorFactory {
    companion object {
        val DEFAULT = AnalyticsCollectorFactory()
    }
}

class RenderersFactoryImpl(val context: Context) {
    var preferExtensionRenderers = false
}

/** How much media is buffered before and while playing (ms). */
class BufferLoadControl(
    val allocator: BufferAllocator,
    val minBufferMs: Int,
    val maxBufferMs: Int,
    val bufferForPlaybackMs: Int,
    val bufferForPlaybackAfterRebufferMs: Int,
    val prioritizeTimeOverSizeThresholds: Boolean,
    val backBufferDurationMs: Int,
    val retainBackBufferFromKeyframe: Boolean,
) {
    companion object {
        fun assertGreaterOrEqual(value1: Int, value2: Int, name1: String, name2: String) =
            require(value1 >= value2) { "$name1 cannot be less than $name2" }
    }
}
