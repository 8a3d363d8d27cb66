package app.stories

import android.os.Parcel
import com.ixsafen.blazesdk.closed_captions.models.ui.ClosedCaptionsUiModel

/** The stories player's captions setting as the pages see it, and the page played when they were handed it. */
data class StoryCaptionsUiModel(val enabled: Boolean, val pageId: String? = null) : ClosedCaptionsUiModel {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(if (enabled) 1 else 0)
}
