/*
 * Decodes an EncodedImage into a Bitmap, drawing into a pooled bitmap and using a pooled byte
 * buffer as scratch space. createDecodeOptions reads only the bounds to build the options.
 * decodeSampled and decodeNormally then pass those options to decodeStream, and decodeSampled also
 * caps the stream at the given length and appends a JPEG end-of-image marker when the data lacks
 * one. If the decode throws and the requested config is not ARGB_8888, both entry points retry
 * once with ARGB_8888. decodeStream returns the pooled bitmap to bitmapPool on every failure path.
 */
package app.imagedecode

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ColorSpace
import app.bitmaps.BitmapUtil
import app.device2.DataConverter
import app.image.EncodedImage
import app.imageformat.ImageFormats
import app.memory.BitmapPool
import app.memory.InstrumentedBitmapPool
import app.memory.PooledByteBuffer
import app.pool2.ByteBufferPool
import app.references.CloseableReference
import app.streams.EoiAppendingStream
import app.streams.LimitedStream
import app.support3.ByteBufferHolder
import app.support3.SharedHelpers
import com.facebook.imagepipeline.platform.PreverificationHelper
import java.io.IOException
import java.io.InputStream
import java.nio.ByteBuffer

class PooledBitmapDecoder(
    private val bitmapPool: BitmapPool,
    private val byteBufferPool: ByteBufferPool,
    dataConverter: DataConverter
) : ImageDecoder {

  private val preverificationHelper = PreverificationHelper()

  init {
    dataConverter.takeIf { bitmapPool is InstrumentedBitmapPool }
  }

  override fun decodeSampled(
      encodedImage: EncodedImage,
      config: Bitmap.Config?,
      length: Int,
      space: ColorSpace?
  ): CloseableReference<Bitmap> {
    val array = encodedImage.pooledBuffer
    val inputLength = length
    val imageFormat = encodedImage.imageFormat
    // Only these formats are checked for a trailing end-of-image marker
    val isJpegComplete =
        run {
          // A JPEG counts as complete only when bytes length-2 and length-1 are 0xFF 0xD9. For
          // example, a length of 1 fails the size check and counts as incomplete.
          if (imageFormat === ImageFormats.JPEG) {
            val pooledByteBuffer = array.get() as PooledByteBuffer
            (inputLength >= 2 &&
                pooledByteBuffer[inputLength - 2] == 0xFF.toByte() &&
                pooledByteBuffer[inputLength - 1] == 0xD9.toByte())
          } else true
        }
    val options = createDecodeOptions(encodedImage, config)
    var inputStream = encodedImage.inputStream
    // With a size of 5000 and a length of 3000, only the first 3000 bytes are read, so the end
    // check above matches the bytes that are decoded.
    if (encodedImage.size > inputLength) {
      inputStream = LimitedStream(inputStream, inputLength)
    }
    if (!isJpegComplete) {
      // Incomplete JPEG data gets the end-of-image marker appended before decoding.
      inputStream = EoiAppendingStream(inputStream, EOI_MARKER)
    }
    // This is false only for ARGB_8888, the fallback config, so a failing fallback rethrows
    // instead of recursing again.
    val isMutable = options.inPreferredConfig != Bitmap.Config.ARGB_8888
    return try {
      decodeStream(inputStream, options, space)
    } catch (e: RuntimeException) {
      if (!isMutable) {
        throw e
      }
      decodeSampled(encodedImage, Bitmap.Config.ARGB_8888, inputLength, space)
    } finally {
      // Closes whichever wrapper was built. A close failure is only printed and does not replace
      // the result or the original exception.
      try {
        inputStream.close()
      } catch (e: IOException) {
        e.printStackTrace()
      }
    }
  }

  override fun decodeNormally(
      encodedImage: EncodedImage,
      config: Bitmap.Config?
  ): CloseableReference<Bitmap> {
    val options = createDecodeOptions(encodedImage, config)
    val isMutable = options.inPreferredConfig != Bitmap.Config.ARGB_8888

    return try {
      decodeStream(encodedImage.inputStream, options, null)
    } catch (e: RuntimeException) {
      if (!isMutable) {
        throw e
      }
      decodeNormally(encodedImage, Bitmap.Config.ARGB_8888)
    }
  }

  fun decodeStream(
      inputStream: InputStream,
      options: BitmapFactory.Options,
      space: ColorSpace?
  ): CloseableReference<Bitmap> {
    val referenceCleanerEightInstance = CloseableReference.defaultHandler
    val width = options.outWidth
    val height = options.outHeight
    val bitmapPool = bitmapPool
    val bitmap = run {
      // Hardware bitmaps take nothing from the pool and are decoded immutable, so no inBitmap
      // reuse happens for them.
      if (preverificationHelper?.shouldUseHardwareBitmapConfig(options.inPreferredConfig) == true) {
        options.inMutable = false
        null
      } else {
        bitmapPool.get(BitmapUtil.getBitmapSize(width, height, options.outConfig ?: Bitmap.Config.ARGB_8888))
                as Bitmap?
              ?: throw NullPointerException("BitmapPool.get returned null")
      }
    }
    options.inBitmap = bitmap
    options.inPreferredColorSpace = space ?: ColorSpace.get(ColorSpace.Named.SRGB)
    val byteBufferPool = byteBufferPool
    // The scratch buffer comes from byteBufferPool, or is a new 16 KiB buffer when the pool is
    // empty. Either way it is released to byteBufferPool in the finally block.
    val byteArray = byteBufferPool.acquire() ?: run {
      val byteArrayPool = ByteBufferHolder.sharedPool
      ByteBuffer.allocate(16 * 1024)
    }
    val decodedBitmap = try {
      options.inTempStorage = byteArray.array()
      BitmapFactory.decodeStream(inputStream, null, options)
    } catch (e: IllegalArgumentException) {
      // On IllegalArgumentException the pooled bitmap is given back, the stream is reset, and a
      // plain decode runs without options. If the reset fails or that decode gives null, the first
      // exception is rethrown.
      bitmap?.let { bitmapPool.release(it) }
      try {
        inputStream.reset()
        return CloseableReference.of(
            BitmapFactory.decodeStream(inputStream) ?: throw e,
            SharedHelpers.getInstance(),
            referenceCleanerEightInstance)
      } catch (ioe: IOException) {
        throw e
      }
    } catch (re: RuntimeException) {
      bitmap?.let { bitmapPool.release(it) }
      throw re
    } finally {
      byteBufferPool.release(byteArray)
    }
    // A decoded bitmap other than the pooled one is recycled and treated as an error.
    if (bitmap != null && bitmap !== decodedBitmap) {
      bitmapPool.release(bitmap)
      decodedBitmap?.recycle()
      throw IllegalStateException()
    }
    return CloseableReference.of(decodedBitmap, bitmapPool, referenceCleanerEightInstance)
  }

  companion object {
    val EOI_MARKER: ByteArray = byteArrayOf(0xFF.toByte(), 0xD9.toByte())

    /**
     * Runs a bounds-only decode to fill outWidth and outHeight, and throws
     * IllegalArgumentException when either is -1. It then returns options set for a full decode at
     * the image's sample size.
     */
    fun createDecodeOptions(
        encodedImage: EncodedImage,
        inPreferredConfig: Bitmap.Config?
    ): BitmapFactory.Options {
      val options = BitmapFactory.Options()
      val optionsSampleSize = encodedImage.sampleSize
      options.inSampleSize = optionsSampleSize
      options.inJustDecodeBounds = true
      options.inDither = true
      val shouldUseHardwareBitmapConfig = inPreferredConfig == Bitmap.Config.HARDWARE

      // HARDWARE is applied only after the bounds pass; every other config is set before it.
      if (!shouldUseHardwareBitmapConfig) {
        options.inPreferredConfig = inPreferredConfig
      }
      options.inMutable = true
      BitmapFactory.decodeStream(encodedImage.inputStream, null, options)
      if (options.outWidth == -1 || options.outHeight == -1) {
        throw IllegalArgumentException()
      }
      if (shouldUseHardwareBitmapConfig) {
        options.inPreferredConfig = inPreferredConfig
      }
      // Reset so that decodeStream performs a real decode with these same options.
      options.inJustDecodeBounds = false
      return options
    }
  }
}
