// Stands in for Fresco's shared decode-buffer pool holder (renamed).
package app.support3

import app.pool2.ByteBufferPool

object ByteBufferHolder {
    @JvmStatic
    val sharedPool = ByteBufferPool()
}
