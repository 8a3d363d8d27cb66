package com.ixsafen.blazesdk.analytics.enums

import android.os.Parcel
import android.os.Parcelable

/**
 * Layout of the widget a player was opened from; parcelled by constant name.
 */
enum class WidgetType : Parcelable {
    GRID,
    ROW;

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<WidgetType> {
        override fun createFromParcel(parcel: Parcel): WidgetType = valueOf(parcel.readString()!!)

        override fun newArray(size: Int): Array<WidgetType?> = arrayOfNulls(size)
    }
}
