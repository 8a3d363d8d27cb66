// Stands in for React Native's ReadableMapBuffer: a buffer of 12-byte key buckets after an 8-byte header
// whose bytes 2-3 hold the bucket count; c is that count and b(i) the offset of bucket i.
package com.facebook.react.common.mapbuffer

import java.nio.ByteBuffer
import java.nio.ByteOrder

class ReadableMapBuffer(private val buffer: ByteBuffer) {
    @JvmField
    val c: Int = buffer.order(ByteOrder.LITTLE_ENDIAN).getShort(2).toInt() and 0xFFFF

    fun b(index: Int): Int = 8 + 12 * index
}
