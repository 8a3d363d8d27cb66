// Stands in for Glide's ByteBufferUtil (renamed): the shared scratch buffer used when copying bytes
// out of a ByteBuffer.
package util;

import java.util.concurrent.atomic.AtomicReference;

public final class BufferUtil {
    public static final AtomicReference<byte[]> bufferRef = new AtomicReference<>();

    private BufferUtil() {
    }
}
