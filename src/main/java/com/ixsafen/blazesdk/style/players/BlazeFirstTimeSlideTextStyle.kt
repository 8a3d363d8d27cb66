/*
 * Makes the slide's text style parcelable: writeToParcel writes text, colour, font and size in a
 * fixed order, and CREATOR reads them back in that same order.
 */
package com.ixsafen.blazesdk.style.players

import android.os.Parcel
import android.os.Parcelable
import com.ixsafen.blazesdk.R
import com.ixsafen.blazesdk.utils.BlazeParcelable

/**
 * Text of the first-time slide instruction: wording, colour resource, optional font and size in sp.
 */
data class BlazeFirstTimeSlideTextStyle(
    var text: String,
    var textColorResId: Int = R.color.white_1,
    var fontResId: Int? = null,
    var textSize: Float = 16.0f,
) : BlazeParcelable {
    override fun describeContents(): Int = 0

    /**
     * The write order must match createFromParcel exactly, or values land in the wrong fields.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(text)
        dest.writeInt(textColorResId)
        // writeValue is used because the font may be null; readValue then returns null or a boxed
        // Int.
        dest.writeValue(fontResId)
        dest.writeFloat(textSize)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BlazeFirstTimeSlideTextStyle> =
            object : Parcelable.Creator<BlazeFirstTimeSlideTextStyle> {
                // The !! holds because writeToParcel always writes the non-null text.
                override fun createFromParcel(parcel: Parcel) = BlazeFirstTimeSlideTextStyle(
                    text = parcel.readString()!!,
                    textColorResId = parcel.readInt(),
                    fontResId = parcel.readValue(Int::class.java.classLoader) as Int?,
                    textSize = parcel.readFloat(),
                )

                override fun newArray(size: Int): Array<BlazeFirstTimeSlideTextStyle?> = arrayOfNulls(size)
            }
    }
}
