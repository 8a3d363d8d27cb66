package com.ixsafen.blazesdk.features.videos.models.ui

import android.os.Parcel
import android.os.Parcelable
import com.ixsafen.blazesdk.analytics.models.AnalyticsPlayerViewingTransitionState.PlayerViewingMode
import com.ixsafen.blazesdk.style.players.videos.BlazeVideosPlayerStyle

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

    /** Shows the chosen videos, one at a time. The style is not parceled. */
    data class Player(val playerStyle: BlazeVideosPlayerStyle? = null, val presentationMode: PresentationMode? = null) : VideosUiModel {
        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
        }

        companion object CREATOR : Parcelable.Creator<Player> {
            override fun createFromParcel(parcel: Parcel) = Player()

            override fun newArray(size: Int) = arrayOfNulls<Player>(size)
        }
    }

    /**
     * Plays the videos one after another. The style is not parceled: it only lives in the
     * process that set it.
     */
    data class AutoPlay(
        val playerStyle: BlazeVideosPlayerStyle? = null,
        val viewingMode: PlayerViewingMode = PlayerViewingMode.FULL_SCREEN,
        val isInViewingModeTransition: Boolean = false
    ) : VideosUiModel {
        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(viewingMode.name)
            dest.writeInt(if (isInViewingModeTransition) 1 else 0)
        }

        companion object CREATOR : Parcelable.Creator<AutoPlay> {
            override fun createFromParcel(parcel: Parcel) =
                AutoPlay(null, PlayerViewingMode.valueOf(parcel.readString()!!), parcel.readInt() != 0)

            override fun newArray(size: Int) = arrayOfNulls<AutoPlay>(size)
        }
    }

    /** How the player lays the videos out. */
    sealed interface PresentationMode {
        data class Default(val defaults: VideoPresentationDefaults) : PresentationMode
    }
}

/** The player's own presentation settings. */
enum class VideoPresentationDefaults { DEFAULT }
