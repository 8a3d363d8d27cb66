/*
 * Two audio states, each carrying a display string through EnumWithValue and written to a Parcel
 * by its constant name.
 */
package com.ixsafen.blazesdk.analytics.enums

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.ixsafen.blazesdk.utils.parsing.EnumWithValue

/**
 * Enum representing the different audio states.
 */
@Keep
enum class AudioState(override val value: String) : EnumWithValue, Parcelable {
    MUTE("Mute"),
    UNMUTE("Unmute");

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Writes the constant name, not value, so MUTE goes out as "MUTE" rather than "Mute" and
        // valueOf can read it back.
        dest.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<AudioState> {
        override fun createFromParcel(parcel: Parcel): AudioState {
            // A null string fails at !!, and a name matching no constant makes valueOf throw.
            return AudioState.valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<AudioState?> {
            return arrayOfNulls(size)
        }
    }
}
