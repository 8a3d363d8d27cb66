/*
 * Widget layouts, each with the display value it carries. A parcel holds the constant's name, not
 * its value, so a renamed constant can no longer be read from an older parcel.
 */
package com.ixsafen.blazesdk.analytics.enums

import android.os.Parcel
import android.os.Parcelable
import com.ixsafen.blazesdk.utils.parsing.EnumWithValue

/**
 * Layout of the widget a player was opened from; parcelled by constant name.
 */
enum class WidgetType(override val value: String) : Parcelable, EnumWithValue {
    GRID("Grid"),
    ROW("Row");

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<WidgetType> {
        /**
         * A null string fails here, and so does a name that matches no constant.
         */
        override fun createFromParcel(parcel: Parcel): WidgetType = valueOf(parcel.readString()!!)

        override fun newArray(size: Int): Array<WidgetType?> = arrayOfNulls(size)
    }
}
