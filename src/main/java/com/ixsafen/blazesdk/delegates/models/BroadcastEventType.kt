/*
 * Broadcast event kinds pass through parcels by constant name: writeToParcel writes the name, and
 * CREATOR reads it back with valueOf.
 */
package com.ixsafen.blazesdk.delegates.models

import android.os.Parcel
import android.os.Parcelable

/** What a player broadcast tells its broadcaster. */
enum class BroadcastEventType : Parcelable {
    PLAYER_FIRST_FRAME_RENDERED,
    PLAYER_EXITED_FULLSCREEN;

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(name)

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<BroadcastEventType> {
            // A null or unknown name throws, from !! or from valueOf, instead of giving a default.
            override fun createFromParcel(source: Parcel) = valueOf(source.readString()!!)
            override fun newArray(size: Int) = arrayOfNulls<BroadcastEventType>(size)
        }
    }
}
