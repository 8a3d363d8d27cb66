/*
 * Declares one operation that turns an encoded image of a given length, plus quality info and
 * decode options, into a decoded image.
 */
package app.jpeg.marker;

import image.DecodedImage;
import image.EncodedImage;
import image.EventBuilder;

import options.ImageDecodeOptions;

public interface MarkerDecoderFactory {
  DecodedImage decode(EncodedImage encodedImage, int length, EventBuilder qualityInfo, ImageDecodeOptions options);
}
