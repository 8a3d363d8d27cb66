package com.ixsafen.blazesdk.delegates.models

import android.os.Parcel
import android.os.Parcelable
import app.parcel.ModelEnumCreator

/**
 * What a call-to-action opens: a deep link into the app or a web page.
 */
enum class BlazeCTAActionType : Parcelable {
    DEEPLINK,
    WEB;

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(name)

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = ModelEnumCreator()
    }
}
