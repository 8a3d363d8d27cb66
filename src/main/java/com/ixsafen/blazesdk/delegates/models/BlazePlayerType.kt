/*
 * Each player kind is written to a parcel as its constant name, and the DelegateEnumCreator
 * assigned to CREATOR is what rebuilds it.
 */
package com.ixsafen.blazesdk.delegates.models

import android.os.Parcel
import android.os.Parcelable
import app.parcel.DelegateEnumCreator

/**
 * Which kind of player a delegate callback comes from.
 */
enum class BlazePlayerType : Parcelable {
    STORIES,
    MOMENTS,
    VIDEOS;

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(name)

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = DelegateEnumCreator()
    }
}
