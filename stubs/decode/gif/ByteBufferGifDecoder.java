// Stands in for Glide's ByteBufferGifDecoder: checks the GIF header and hands the bytes to a GIF drawable's frame
// source; no frames are decoded here.
package decode.gif;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import engine.Resource;

import java.nio.ByteBuffer;

public final class ByteBufferGifDecoder {

    /** Null when the data does not start with a GIF signature. */
    public Resource a(ByteBuffer data, int width, int height, load.Options options) {
        if (data.remaining() < 6 || data.get(data.position()) != 'G' || data.get(data.position() + 1) != 'I'
                || data.get(data.position() + 2) != 'F') {
            return null;
        }
        final GifDrawable drawable = new GifDrawable(new GifFrameSource(data));
        return new Resource() {
            @Override
            public Object get() {
                return drawable;
            }
        };
    }
}
