// Stands in for the image pipeline's stream helper (renamed ChipStyleMerger): skips exactly n
// bytes unless the stream ends first.
package streams;

import java.io.IOException;
import java.io.InputStream;

public final class ChipStyleMerger {
    private ChipStyleMerger() {
    }

    /** Returns the number of bytes skipped, fewer than n only at the end of the stream. */
    public static long skip(InputStream stream, long n) throws IOException {
        long left = n;
        while (left > 0) {
            long skipped = stream.skip(left);
            if (skipped <= 0) {
                if (stream.read() == -1) {
                    break;
                }
                skipped = 1;
            }
            left -= skipped;
        }
        return n - left;
    }
}
