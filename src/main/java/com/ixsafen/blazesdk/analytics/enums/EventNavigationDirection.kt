/*
 * Three navigation directions, each carrying a display string through EnumWithValue and written to
 * a Parcel as its constant name.
 */
package com.ixsafen.blazesdk.analytics.enums

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.ixsafen.blazesdk.utils.parsing.EnumWithValue

/**
 * Enum representing the navigation directions of an event.
 */
@Keep
enum class EventNavigationDirection(override val value: String) : EnumWithValue, Parcelable {
    FORWARD("Forward"),
    BACKWARD("Backward"),
    CLOSE("Close");

    /**
     * Zero means the flattened form holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Writes the name, e.g. "BACKWARD" rather than "Backward", so it matches what valueOf
        // expects when reading.
        dest.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<EventNavigationDirection> {
        override fun createFromParcel(parcel: Parcel): EventNavigationDirection {
            // Throws if the read string is null or names no constant.
            return EventNavigationDirection.valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<EventNavigationDirection?> {
            return arrayOfNulls(size)
        }
    }
}
