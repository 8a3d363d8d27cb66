// Stands in for the image pipeline's buffered stream over a pooled byte array (renamed): reads
// through the lent buffer and gives it back to the pool on close.
package app.support3;

import app.shim.AppContext;

import java.io.IOException;
import java.io.InputStream;

public class PooledBufferedInputStream extends InputStream {
    private final InputStream in;
    private final byte[] buffer;
    private final AppContext pool;
    private int count;
    private int pos;
    private boolean closed;

    public PooledBufferedInputStream(InputStream in, byte[] buffer, AppContext pool) {
        this.in = in;
        this.buffer = buffer;
        this.pool = pool;
    }

    private boolean fill() throws IOException {
        if (pos < count) {
            return true;
        }
        count = in.read(buffer);
        pos = 0;
        return count > 0;
    }

    @Override
    public int read() throws IOException {
        // There is no closed check here, so reads after close go on through the released buffer,
        // where the library's pooled stream throws an IOException once closed.
        return fill() ? buffer[pos++] & 0xFF : -1;
    }

    @Override
    public int read(byte[] out, int offset, int length) throws IOException {
        if (!fill()) {
            return -1;
        }
        int n = Math.min(count - pos, length);
        System.arraycopy(buffer, pos, out, offset, n);
        pos += n;
        return n;
    }

    @Override
    public long skip(long n) throws IOException {
        int buffered = (int) Math.min(count - pos, n);
        pos += buffered;
        return buffered + (n > buffered ? in.skip(n - buffered) : 0);
    }

    @Override
    public void close() throws IOException {
        if (!closed) {
            closed = true;
            pool.release(buffer);
            in.close();
        }
    }
}
