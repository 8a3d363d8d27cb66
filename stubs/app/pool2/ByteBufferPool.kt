// Stands in for Fresco's decode-buffer pool (renamed): buffers released are handed out again, newest first.
package app.pool2

import java.nio.ByteBuffer

open class ByteBufferPool {
    private val free = ArrayDeque<ByteBuffer>()

    @Synchronized
    fun acquire(): ByteBuffer? = free.removeLastOrNull()

    @Synchronized
    fun release(buffer: ByteBuffer) {
        free.addLast(buffer)
    }
}
