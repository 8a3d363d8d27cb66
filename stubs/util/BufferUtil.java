// Stands in for Glide's ByteBufferUtil (renamed): the shared scratch buffer used when copying bytes
// out of a ByteBuffer.
package util;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.concurrent.atomic.AtomicReference;

public final class BufferUtil {
    public static final AtomicReference<byte[]> bufferRef = new AtomicReference<>();

    /** Writes the buffer's bytes from its start to the file. */
    public static void writeToFile(ByteBuffer buffer, File file) throws IOException {
        buffer.position(0);
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw"); FileChannel channel = raf.getChannel()) {
            channel.write(buffer);
            channel.force(false);
        }
    }

    private BufferUtil() {
    }
}
