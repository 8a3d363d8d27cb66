// Stands in for the media source initializer of a video decoder (renamed): points an extractor or a
// metadata retriever at the source.
package media;

import android.media.MediaExtractor;
import android.media.MediaMetadataRetriever;
import java.io.IOException;

public interface MediaSourceInitializer {
    void setExtractorSource(MediaExtractor extractor, Object source) throws IOException;

    void setRetrieverSource(MediaMetadataRetriever retriever, Object source);
}
