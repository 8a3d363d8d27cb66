package com.ixsafen.blazesdk.features.videos.models.ui

import android.os.Parcelable

/**
 * How the videos player presents its content; passed to the player inside its activity args.
 */
interface VideosUiModel : Parcelable {
    /**
     * Told when the presented model is used.
     */
    fun interface PingCallback {
        fun onPing()
    }
}
