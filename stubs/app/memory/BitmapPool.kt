// Stands in for Fresco's BitmapPool, InstrumentedBitmapPool and PooledByteBuffer (renamed).
package app.memory

import android.graphics.Bitmap
import recycling.ValueReleaser

/** Hands out a bitmap of at least the given byte size; released bitmaps come back through release. */
interface BitmapPool : ValueReleaser {
    fun get(size: Int): Bitmap?
}

/** A pool that also reports what it does. */
interface InstrumentedBitmapPool : BitmapPool

/** Bytes held in pooled memory. */
interface PooledByteBuffer {
    val size: Int

    operator fun get(index: Int): Byte
}
