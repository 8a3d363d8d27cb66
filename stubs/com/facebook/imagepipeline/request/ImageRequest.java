// Stands in for Fresco's ImageRequest: the image to load, by its source URI, with its resize,
// rotation and decode options and an optional postprocessor.
package com.facebook.imagepipeline.request;

import android.net.Uri;

import app.device2.ImageCacheKey;
import app.image.ImageDecodeOptions;
import app.image.ResizeOptions;
import app.image.RotationOptions;

public class ImageRequest {
    /** Changes a decoded bitmap; its cache key tells results of different postprocessors apart. */
    public interface Postprocessor {
        ImageCacheKey getPostprocessorCacheKey();
    }

    private final Uri mSourceUri;
    private final ResizeOptions mResizeOptions;
    private final RotationOptions mRotationOptions;
    private final ImageDecodeOptions mImageDecodeOptions;
    private final Postprocessor mPostprocessor;

    public ImageRequest(Uri sourceUri) {
        this(sourceUri, null, RotationOptions.autoRotate(), ImageDecodeOptions.defaults(), null);
    }

    public ImageRequest(Uri sourceUri, ResizeOptions resizeOptions, RotationOptions rotationOptions,
            ImageDecodeOptions imageDecodeOptions, Postprocessor postprocessor) {
        mSourceUri = sourceUri;
        mResizeOptions = resizeOptions;
        mRotationOptions = rotationOptions;
        mImageDecodeOptions = imageDecodeOptions;
        mPostprocessor = postprocessor;
    }

    public Uri getSourceUri() {
        return mSourceUri;
    }

    public ResizeOptions getResizeOptions() {
        return mResizeOptions;
    }

    public RotationOptions getRotationOptions() {
        return mRotationOptions;
    }

    public ImageDecodeOptions getImageDecodeOptions() {
        return mImageDecodeOptions;
    }

    public Postprocessor getPostprocessor() {
        return mPostprocessor;
    }
}
