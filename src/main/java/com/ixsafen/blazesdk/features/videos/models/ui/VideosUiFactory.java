package com.ixsafen.blazesdk.features.videos.models.ui;

/**
 * Creates {@link VideosUiModel} instances.
 */
public interface VideosUiFactory {

    /**
     * Creates a VideosUiModel for the given callback.
     *
     * @return The created VideosUiModel.
     */
    VideosUiModel createUiModel(final VideosUiModel.PingCallback pingCallback);
}
