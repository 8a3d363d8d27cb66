/*
 * Carries the settings for a videos player screen and writes them to and reads them from an
 * Android Parcel by hand. writeToParcel and createFromParcel must handle the fields in the same
 * order with the same encoding: nested objects, plain strings, enum names as strings, booleans as
 * 0 or 1 ints, and a 0 or 1 presence marker before the nullable widgetType. Adding or reordering a
 * field means changing both sides together, or every later field is read from the wrong position.
 */
package com.ixsafen.blazesdk.features.videos.models.args

import android.os.Parcel
import android.os.Parcelable

import com.ixsafen.blazesdk.ads.models.ui.BlazeVideosAdsConfigType
import com.ixsafen.blazesdk.analytics.enums.WidgetType
import com.ixsafen.blazesdk.features.videos.models.ui.VideosUiModel
import com.ixsafen.blazesdk.players.models.PlayerSessionTracker
import com.ixsafen.blazesdk.prefetch.models.BlazeCachingLevel
import com.ixsafen.blazesdk.shared.BlazeSDK

/**
 * Defaults apply only when building in code; cachingLevel takes the SDK-wide level at construction
 * time, and after a round trip through a parcel every field comes from the parcel.
 */
data class VideosPlayerActivityArgs constructor(
    val playerPresentationMode: VideosUiModel,
    val entryId: String,
    val broadcasterId: String,
    val analyticsLabelExpressionRepresentation: String?,
    val widgetType: WidgetType?,
    val playerSessionTracker: PlayerSessionTracker,
    val videosAdsConfigType: BlazeVideosAdsConfigType,
    val videoId: String? = null,
    val isSingleVideo: Boolean = false,
    val cachingLevel: BlazeCachingLevel = BlazeSDK.cachingLevel,
    val isEmbeddedInContainer: Boolean = false,
    val shouldClearRepoAfterSessionEnd: Boolean = false,
    val shouldAutoPlayOnStart: Boolean = true,
    val clientSourceId: String? = null,
) : Parcelable {

    override fun writeToParcel(
        dest: Parcel,
        flags: Int,
    ) {
        dest.writeParcelable(playerPresentationMode, flags)
        dest.writeString(entryId)
        dest.writeString(broadcasterId)
        dest.writeString(analyticsLabelExpressionRepresentation)
        // The marker tells the reader whether a WidgetType follows; for null only 0 is written and
        // the reader returns null without reading a widget.
        if (widgetType == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            widgetType.writeToParcel(dest, flags)
        }
        // The nested objects write their fields inline rather than through writeParcelable, so the
        // reader must call their CREATORs directly at the same position.
        playerSessionTracker.writeToParcel(dest, flags)
        // Enums are stored by name, so renaming a constant breaks reading parcels written with the
        // old name, because valueOf throws IllegalArgumentException on an unknown name.
        dest.writeString(videosAdsConfigType.name)
        dest.writeString(videoId)
        dest.writeInt(if (isSingleVideo) 1 else 0)
        dest.writeString(cachingLevel.name)
        dest.writeInt(if (isEmbeddedInContainer) 1 else 0)
        dest.writeInt(if (shouldClearRepoAfterSessionEnd) 1 else 0)
        dest.writeInt(if (shouldAutoPlayOnStart) 1 else 0)
        dest.writeString(clientSourceId)
    }

    /**
     * Zero flags no special contents such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR because Android looks up a static field of that name to rebuild the object
     * from a parcel.
     */
    companion object CREATOR : Parcelable.Creator<VideosPlayerActivityArgs> {

        override fun createFromParcel(parcel: Parcel): VideosPlayerActivityArgs {
            // This class's loader is used to resolve the concrete VideosUiModel class stored in
            // the parcel.
            val playerPresentationMode = parcel.readParcelable<VideosUiModel>(VideosPlayerActivityArgs::class.java.classLoader)
            val entryId = parcel.readString()
            val broadcasterId = parcel.readString()
            val analyticsLabelExpressionRepresentation = parcel.readString()
            val widgetType = if (parcel.readInt() == 0) null else WidgetType.CREATOR.createFromParcel(parcel)
            val playerSessionTracker = PlayerSessionTracker.CREATOR.createFromParcel(parcel)
            val videosAdsConfigType = BlazeVideosAdsConfigType.valueOf(parcel.readString()!!)
            val videoId = parcel.readString()
            // Any non-zero int reads as true, matching the 1 written for true.
            val isSingleVideo = parcel.readInt() != 0
            val cachingLevel = BlazeCachingLevel.valueOf(parcel.readString()!!)
            val isEmbeddedInContainer = parcel.readInt() != 0
            val shouldClearRepoAfterSessionEnd = parcel.readInt() != 0
            val shouldAutoPlayOnStart = parcel.readInt() != 0
            val clientSourceId = parcel.readString()
            // The non-null assertions throw NullPointerException if a required string or object
            // was read back as null.
            return VideosPlayerActivityArgs(
                playerPresentationMode = playerPresentationMode!!,
                entryId = entryId!!,
                broadcasterId = broadcasterId!!,
                analyticsLabelExpressionRepresentation = analyticsLabelExpressionRepresentation,
                widgetType = widgetType,
                playerSessionTracker = playerSessionTracker,
                videosAdsConfigType = videosAdsConfigType,
                videoId = videoId,
                isSingleVideo = isSingleVideo,
                cachingLevel = cachingLevel,
                isEmbeddedInContainer = isEmbeddedInContainer,
                shouldClearRepoAfterSessionEnd = shouldClearRepoAfterSessionEnd,
                shouldAutoPlayOnStart = shouldAutoPlayOnStart,
                clientSourceId = clientSourceId,
            )
        }

        /**
         * Parcelable.Creator requires this for typed arrays; every slot starts as null.
         */
        override fun newArray(size: Int): Array<VideosPlayerActivityArgs?> {
            return arrayOfNulls(size)
        }
    }

}
