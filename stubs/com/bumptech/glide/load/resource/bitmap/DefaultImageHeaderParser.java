// Stands in for Glide's DefaultImageHeaderParser: tells GIF, JPEG and PNG apart by their signatures; its Reader's
// end-of-data exception.
package com.bumptech.glide.load.resource.bitmap;

import com.bumptech.glide.load.ImageHeaderParser;

import java.io.IOException;
import java.io.InputStream;

public final class DefaultImageHeaderParser implements ImageHeaderParser {
    @Override
    public ImageType getType(InputStream is) throws IOException {
        int b0 = is.read();
        int b1 = is.read();
        int b2 = is.read();
        if (b0 == 'G' && b1 == 'I' && b2 == 'F') {
            return ImageType.GIF;
        }
        if (b0 == 0xFF && b1 == 0xD8) {
            return ImageType.JPEG;
        }
        // In this stub every PNG gives PNG and WebP gives UNKNOWN, while Glide's parser also
        // reports PNG with alpha and WebP types.
        if (b0 == 0x89 && b1 == 'P' && b2 == 'N') {
            return ImageType.PNG;
        }
        return ImageType.UNKNOWN;
    }

    public interface Reader {
        final class EndOfFileException extends IOException {
            public EndOfFileException() {
                super("Unexpectedly reached end of a file");
            }
        }
    }
}
