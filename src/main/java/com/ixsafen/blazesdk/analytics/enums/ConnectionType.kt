/*
 * Three network connection kinds, each with a lowercase value string, written to a Parcel by
 * constant name rather than by value.
 */
package com.ixsafen.blazesdk.analytics.enums

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

/**
 * Enum class representing the different types of network connections.
 */
@Keep
enum class ConnectionType(val value: String) : Parcelable {
    WIRED("wired"),
    WIRELESS("wireless"),
    CELLULAR("cellular");

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The name, such as "WIRELESS", is written because createFromParcel looks the constant up
        // with valueOf.
        dest.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<ConnectionType> {
        override fun createFromParcel(parcel: Parcel): ConnectionType {
            // Throws on a null string or on a name no constant has.
            return valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<ConnectionType?> {
            return arrayOfNulls(size)
        }
    }
}
