// Stands in for Glide's ImageHeaderParser: tells an image's type from its first bytes.
package com.bumptech.glide.load;

import java.io.IOException;
import java.io.InputStream;

public interface ImageHeaderParser {
    enum ImageType {
        GIF, JPEG, PNG, UNKNOWN
    }

    ImageType getType(InputStream is) throws IOException;
}
