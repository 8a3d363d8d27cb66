/*
 * Transcodes a resource in one of two ways: it passes the resource through unchanged, or it turns
 * a GIF drawable's data into a byte-array-backed PanelLoader. The byte path reads the data as a
 * read-only ByteBuffer. It uses the buffer's backing array directly only when the buffer spans
 * that whole array, and otherwise copies the bytes out.
 */
package app.transcode;

import app.visibility.SampleSizeTracker;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import decode.gif.GifFrameSource;

import engine.Resource;

import load.Options;

import resource.PanelLoader;

import util.BufferUtil;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicReference;

public final class GifBytesTranscoder implements ResourceTranscoder {
  // Mode 0 passes the resource through unchanged.
  public static final GifBytesTranscoder IDENTITY = new GifBytesTranscoder(0);
  public final int mode;

  public GifBytesTranscoder(int mode) {
    this.mode = mode;
  }

  @Override
  public final Resource transcode(Resource toTranscode, Options options) {
    switch(this.mode) {
      case 0:
        return toTranscode;
      // Any nonzero mode takes this path, and the resource must hold a GifDrawable or the cast
      // throws.
      default: {
        GifDrawable drawable = (GifDrawable)toTranscode.get();
        ByteBuffer byteBuffer = ((GifFrameSource)drawable.a.b).decoder.data.asReadOnlyBuffer();
        AtomicReference cachedBuffer = BufferUtil.bufferRef;
        SampleSizeTracker temp = null;
        if(!byteBuffer.isReadOnly() && byteBuffer.hasArray()) {
          byte[] byteBufferArray = byteBuffer.array();
          int byteBufferArrayOffset = byteBuffer.arrayOffset();
          int byteBufferLimit = byteBuffer.limit();
          temp = new SampleSizeTracker();
          temp.setSource(byteBufferArray);
          temp.setFixedSampleSize(byteBufferArrayOffset);
          temp.setSampleCount(byteBufferLimit);
        }
        byte[] sourceBytes;
        // The backing array is reused only when the recorded offset is 0 and the limit equals the
        // array length, meaning the buffer covers the whole array.
        if(temp != null && temp.getFixedSampleSize() == 0 && temp.getSampleCount() == ((byte[]) temp.getSource()).length) {
          sourceBytes = byteBuffer.array();
        } else {
          // The copy starts at position 0 and reads up to the limit, so a buffer with a 1,000-byte
          // limit fills a new 1,000-byte array whatever its current position.
          ByteBuffer bufCopy = byteBuffer.asReadOnlyBuffer();
          sourceBytes = new byte[bufCopy.limit()];
          bufCopy.position(0);
          bufCopy.get(sourceBytes);
        }
        return new PanelLoader(sourceBytes);
      }
    }
  }
}
