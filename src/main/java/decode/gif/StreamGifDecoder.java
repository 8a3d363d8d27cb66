/*
 * Decodes a GIF from an InputStream by reading the whole stream into memory and then passing the
 * bytes, wrapped in a ByteBuffer, to ByteBufferGifDecoder. The handles check b must pass before a
 * is used: it rejects the stream when the DISABLE_ANIMATION option is set, and otherwise asks the
 * shared header parsers, with the bitmap pool, whether the data is a GIF.
 */
package decode.gif;

import Q7.j_2;

import engine.Resource;

import android.util.Log;

import com.bumptech.glide.load.ImageHeaderParser.ImageType;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * The parser list and bitmap pool are used only for type detection in b, while gifDecoder does the
 * actual decoding in a.
 */
public final class StreamGifDecoder implements j_2 {
    public final ArrayList parsers;
    public final ByteBufferGifDecoder gifDecoder;
    public final Gc.h bitmapPool;

    public StreamGifDecoder(ArrayList parsers, ByteBufferGifDecoder gifDecoder, Gc.h bitmapPool) {
        this.parsers = parsers;
        this.gifDecoder = gifDecoder;
        this.bitmapPool = bitmapPool;
    }

    /**
     * Width, height and options are passed straight through to gifDecoder, so any sizing is done
     * there.
     */
    @Override
    public final Resource a(Object obj, int width, int height, load.Options options) {
        InputStream inputStream = (InputStream) obj;
        // The stream is drained in 16 KiB chunks until read returns -1, so the whole file is held
        // in memory at once.
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(16384);
        byte[] data = null;
        try {
            byte[] chunk = new byte[16384];
            while (true) {
                int read = inputStream.read(chunk);
                if (read == -1) {
                    break;
                }
                byteArrayOutputStream.write(chunk, 0, read);
            }
            byteArrayOutputStream.flush();
        } catch (IOException e) {
            // Level 5 is Log.WARN, so the warning is written only when that tag is loggable at
            // warning level. A read failure returns null rather than throwing.
            if (Log.isLoggable("StreamGifDecoder", 5)) {
                Log.w("StreamGifDecoder", "Error reading data from stream", e);
            }
            return null;
        }
        data = byteArrayOutputStream.toByteArray();
        Resource result = null;
        if (data != null) {
            result = this.gifDecoder.a(ByteBuffer.wrap(data), width, height, options);
        }
        return result;
    }

    /**
     * Returns true only when animation is not disabled and the detected type is exactly GIF, so
     * other image types fall to other decoders.
     */
    @Override
    public final boolean b(Object obj, load.Options options) throws IOException {
        InputStream inputStream = (InputStream) obj;
        Object disableAnimation = options.a(GifOptions.DISABLE_ANIMATION);
        return !((Boolean) disableAnimation).booleanValue() && util.CommonUtils.getImageType(this.parsers, inputStream, this.bitmapPool) == ImageType.GIF;
    }
}
