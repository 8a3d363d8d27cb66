package com.ixsafen.blazesdk.style.players

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.ixsafen.blazesdk.R
import com.ixsafen.blazesdk.utils.BlazeParcelable

@Keep
public data class BlazeFirstTimeSlideInstructionStyle(
    public var headerText: BlazeFirstTimeSlideTextStyle,
    public var descriptionText: BlazeFirstTimeSlideTextStyle,
    public var iconDrawableResId: Int,
    public var isVisible: Boolean,
) : BlazeParcelable {
    public companion object {
        /**
         * The default text size for the header text, in Scale-independent Pixels (SP).
         * Set to 22.0 SP.
         */
        private const val HEADER_TEXT_SIZE = 22.0f

        /**
         * The default text size for the description text, in Scale-independent Pixels (SP).
         * Set to 16.0 SP.
         */
        private const val DESCRIPTION_TEXT_SIZE = 16.0f

        /**
         * The default visible state of the instruction.
         */
        private const val IS_VISIBLE = true

        /**
         * Factory constructor to create a text style for the header.
         * Includes default values for text color and size.
         * @return A [BlazeFirstTimeSlideTextStyle] instance configured for the header.
         */
        fun createHeaderTextStyle(): BlazeFirstTimeSlideTextStyle {
            // Text starts empty; only the color and the 22 sp size are preset, and the wording is
            // left to the caller.
            return BlazeFirstTimeSlideTextStyle("").apply {
                textColorResId = R.color.white_1

                textSize = HEADER_TEXT_SIZE
            }
        }

        /**
         * Factory constructor to create a text style for the description.
         * Includes default values for text color and size.
         * @return A [BlazeFirstTimeSlideTextStyle] instance configured for the description.
         */
        fun createDescriptionTextStyle(): BlazeFirstTimeSlideTextStyle {
            // Same shape as the header style, but gray and 16 sp.
            return BlazeFirstTimeSlideTextStyle(
                text = "",
            ).apply {
                textColorResId = R.color.gray_1

                textSize = DESCRIPTION_TEXT_SIZE
            }
        }

        /**
         * Creates instances from a [Parcel].
         */
        @JvmField
        public val CREATOR: Parcelable.Creator<BlazeFirstTimeSlideInstructionStyle> =
            object : Parcelable.Creator<BlazeFirstTimeSlideInstructionStyle> {
                // Reads in the exact order writeToParcel writes: header style, description style,
                // icon resource id, then visibility flag. Changing either side alone misaligns
                // every later field.
                override fun createFromParcel(parcel: Parcel): BlazeFirstTimeSlideInstructionStyle =
                    BlazeFirstTimeSlideInstructionStyle(
                        headerText = BlazeFirstTimeSlideTextStyle.CREATOR.createFromParcel(parcel),
                        descriptionText = BlazeFirstTimeSlideTextStyle.CREATOR.createFromParcel(parcel),
                        iconDrawableResId = parcel.readInt(),
                        isVisible = parcel.readInt() != 0,
                    )

                override fun newArray(size: Int): Array<BlazeFirstTimeSlideInstructionStyle?> = arrayOfNulls(size)
            }
    }

    override fun toString(): String = buildString {
        append("BlazeFirstTimeSlideInstructionStyle(headerText=$headerText, ")
        append("descriptionText=$descriptionText, iconDrawableResId=$iconDrawableResId, ")
        append("isVisible=$isVisible)")
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(
        dest: Parcel,
        flags: Int,
    ) {
        // Field order must mirror createFromParcel; nested styles are written inline, so no class
        // name precedes them.
        headerText.writeToParcel(dest, flags)
        descriptionText.writeToParcel(dest, flags)
        dest.writeInt(iconDrawableResId)
        // Boolean stored as an int: true writes 1, false writes 0, and any nonzero value reads
        // back as true.
        dest.writeInt(if (isVisible) 1 else 0)
    }
}
