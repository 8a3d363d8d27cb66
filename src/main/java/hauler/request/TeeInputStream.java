/*
 * Used by DiskCacheEditor to copy a response into a temp cache file as it is consumed. Closing the
 * tee closes only the input; the output is released separately by flushAndClose.
 */
package hauler.request;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Input stream that copies every byte read from the input to the output.
 */
public final class TeeInputStream extends InputStream {

    public volatile BufferedInputStream input;
    public final BufferedOutputStream output;

    public TeeInputStream(BufferedInputStream input, BufferedOutputStream output) {
        this.input = input;
        this.output = output;
    }

    @Override
    public final int available() throws IOException {
        return input.available();
    }

    @Override
    public final void close() throws IOException {
        input.close();
    }

    @Override
    public final synchronized void mark(int readlimit) {
        input.mark(readlimit);
    }

    @Override
    public final boolean markSupported() {
        // Reports no mark support even though mark and reset delegate, because after a reset the
        // replayed bytes would be written to the output a second time.
        return false;
    }

    @Override
    public final synchronized int read() throws IOException {
        final int i = input.read();
        if (i != -1)
            output.write(i);
        return i;
    }

    @Override
    public final synchronized int read(byte[] buffer) throws IOException {
        final int read = input.read(buffer);
        if (read > 0)
            output.write(buffer, 0, read);
        return read;
    }

    @Override
    public final synchronized int read(byte[] buffer, int offset, int length) throws IOException {
        final int read = input.read(buffer, offset, length);
        // Only the count actually read is copied, starting at the caller's offset, so a short read
        // of 3 bytes into a 10-byte request writes just those 3 bytes.
        if (read > 0)
            output.write(buffer, offset, read);
        return read;
    }

    @Override
    public final synchronized void reset() throws IOException {
        input.reset();
    }

    @Override
    public final long skip(long byteCount) throws IOException {
        // Skipped bytes bypass the copy, so the output would be missing them.
        return input.skip(byteCount);
    }

    public final synchronized void flushAndClose() {
        final OutputStream out = output;
        if (out == null)
            return;
        // Flush and close failures are ignored so that commit and discard still go on to rename or
        // delete the temp file.
        try {
            out.flush();
        } catch (IOException e) {
            // ignore
        }
        try {
            output.close();
        } catch (IOException e) {
            // ignore
        }
    }
}
