// Stands in for Glide's GIF frame loader (renamed): it holds the decoder of one GIF, whose data is
// the GIF's encoded bytes.
package decode.gif;

import java.nio.ByteBuffer;

public final class GifFrameSource {
    public final Decoder decoder;

    public GifFrameSource(ByteBuffer data) {
        this.decoder = new Decoder(data);
    }

    public static final class Decoder {
        public final ByteBuffer data;

        public Decoder(ByteBuffer data) {
            this.data = data;
        }
    }
}
