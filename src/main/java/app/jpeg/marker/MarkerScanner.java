/*
 * Scans a JPEG byte stream for markers, one byte at a time, with a state machine whose fields
 * persist between calls so each scan picks up where the last one stopped. scanRange opens the
 * image's stream, skips the bytes already consumed and passes the rest to scanMarkers. scanMarkers
 * counts start-of-scan and end-of-image markers and reports whether a new one was found. State 6
 * is terminal: it is reached when the stream does not begin like a JPEG or after the image has
 * ended, and from then on neither method scans again.
 */
package app.jpeg.marker;

import app.shim.AppContext;
import app.support3.PooledBufferedInputStream;

import com.google.common.base.Preconditions;
import com.google.common.base.Throwables;
import com.google.common.io.Closeables;

import image.EncodedImage;

import streams.ChipStyleMerger;

import java.io.IOException;
import java.util.Objects;

public final class MarkerScanner {
  public final AppContext reader;
  /**
   * Last byte consumed, kept across calls so that a segment length split over two reads can still
   * be put together in state 5.
   */
  public int previousByte;
  public int state;
  public int scanCount;
  public int previousFrameIndex;
  /**
   * Set on an end-of-image marker; the next byte read then ends scanning for good and makes
   * scanMarkers return false.
   */
  public boolean endOfImage;
  public int bytesRead;
  public int firstFrameOffset;

  public MarkerScanner(AppContext reader) {
    this.reader = Objects.requireNonNull(reader);
    this.bytesRead = 0;
    this.previousByte = 0;
    this.scanCount = 0;
    this.firstFrameOffset = 0;
    this.previousFrameIndex = 0;
    this.state = 0;
  }

  /**
   * Returns true only if scanning has not ended and at least one start-of-scan or end-of-image
   * marker was counted during this call; running out of data only pauses the scan and keeps its
   * state for the next call.
   */
  public final boolean scanMarkers(PooledBufferedInputStream stream) {
    int oldFrameIndex = this.previousFrameIndex;

    try {
      while(this.state != 6) {
        int nextByte = stream.read();
        if(nextByte == -1) {
          break;
        }

        ++this.bytesRead;
        if(this.endOfImage) {
          this.state = 6;
          this.endOfImage = false;
          return false;
        }

        switch(this.state) {
          // States 0 and 1 require the 0xFF 0xD8 start-of-image pair; any other opening byte sets
          // terminal state 6.
          case 0:
            if(nextByte == 255) {
              this.state = 1;
            } else {
              this.state = 6;
            }
            break;
          case 1:
            if(nextByte == 216) {
              this.state = 2;
            } else {
              this.state = 6;
            }
            break;
          case 2:
            if(nextByte == 255) {
              this.state = 3;
            }
            break;
          case 3:
            // Repeated 0xFF bytes are fill and the scanner keeps waiting; a 0x00 after 0xFF is a
            // stuffed data byte, not a marker, so scanning returns to state 2.
            if(nextByte == 255) {
              this.state = 3;
            } else if(nextByte == 0) {
              this.state = 2;
            } else {
              if(nextByte == 218) {
                // Once more than one marker has been seen, firstFrameOffset points at the 0xFF of
                // the newest one: if the marker byte is the 100th byte read, its 0xFF sits at
                // offset 98.
                if(this.scanCount > 0) {
                  this.firstFrameOffset = this.bytesRead - 2;
                }

                ++this.scanCount;
                this.previousFrameIndex = this.scanCount - 1;
              } else if(nextByte == 217) {
                this.endOfImage = true;
                if(this.scanCount > 0) {
                  this.firstFrameOffset = this.bytesRead - 2;
                }

                ++this.scanCount;
                this.previousFrameIndex = this.scanCount - 1;
                this.state = 2;
                break;
              }

              // Start-of-scan also arrives here. Standalone markers (TEM, RST0 to RST7, SOI) go
              // back to state 2, while every other marker, start-of-scan included, goes on to read
              // a two-byte length.
              if(nextByte != 1 && (nextByte < 208 || nextByte > 215) && nextByte != 217 && nextByte != 216) {
                this.state = 4;
              } else {
                this.state = 2;
              }
            }
            break;
          case 4:
            this.state = 5;
            break;
          case 5:
            // The big-endian length counts its own two bytes, which have already been consumed, so
            // bytes 0x00 0x10 give 16 - 2 = 14 bytes to skip.
            int segmentLength = (this.previousByte << 8) + nextByte - 2;
            ChipStyleMerger.skip(stream, segmentLength);
            this.bytesRead += segmentLength;
            this.state = 2;
            break;
          default:
            // An unknown state value fails here with an IllegalStateException.
            Preconditions.checkState(false);
        }

        this.previousByte = nextByte;
      }
    } catch (IOException e) {
      // propagate rethrows the IOException wrapped in a RuntimeException, so throw null is never
      // reached.
      Throwables.propagate(e);
      throw null;
    }

    return this.state != 6 && this.previousFrameIndex != oldFrameIndex;
  }

  public final boolean scanRange(EncodedImage image) {
    // Rescans only while scanning is still live and the image holds more bytes than have been
    // consumed; skipping bytesRead bytes lets the state machine resume exactly where it stopped.
    if(this.state != 6 && image.getSize() > this.bytesRead) {
      // The stream is backed by a byte array from reader.get(16384) and is closed quietly in
      // finally, whatever the outcome.
      PooledBufferedInputStream stream = new PooledBufferedInputStream(Objects.requireNonNull(image.getInputStream()), (byte[])this.reader.get(16384), this.reader);

      try {
        ChipStyleMerger.skip(stream, this.bytesRead);
        return this.scanMarkers(stream);
      } catch (IOException e) {
        Throwables.propagate(e);
        throw null;
      } finally {
        Closeables.closeQuietly(stream);
      }
    }

    return false;
  }
}
