/*
 * Turns the IMA presenter screen's args into a parcel and back, so they can travel in an intent
 * extra. createFromParcel must read each field in exactly the order writeToParcel writes it, or
 * every later field is read wrong.
 */
package com.ixsafen.blazesdk.ads.ima.models.args

import android.os.Parcel
import android.os.Parcelable
import com.ixsafen.blazesdk.ads.ima.models.BlazeIMAAdRequestData
import com.ixsafen.blazesdk.ads.models.ui.BlazeAdProvider
import com.ixsafen.blazesdk.ads.models.ui.BlazeContentExtraInfo

/** What the IMA presenter screen plays: the ad request, the content around it, and whether it starts at once. */
data class ImaPresenterActivityArgs(
    val requestData: BlazeIMAAdRequestData,
    val extraInfo: BlazeContentExtraInfo?,
    val autoPlay: Boolean,
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(requestData.adTag)
        dest.writeMap(requestData.context)
        // The provider goes by its constant name, or null when there is none, and comes back
        // through valueOf.
        dest.writeString(requestData.adProvider?.name)
        // A 0/1 flag says whether the three content maps follow, so the reader knows whether to
        // read them.
        dest.writeInt(if (extraInfo == null) 0 else 1)
        extraInfo?.run { dest.writeMap(previous); dest.writeMap(current); dest.writeMap(next) }
        dest.writeInt(if (autoPlay) 1 else 0)
    }

    override fun describeContents() = 0

    /** Reads the fields in the order writeToParcel writes them. */
    companion object CREATOR : Parcelable.Creator<ImaPresenterActivityArgs> {
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        private fun Parcel.readStringMap() = readHashMap(null) as Map<String, String>?

        override fun createFromParcel(parcel: Parcel): ImaPresenterActivityArgs {
            // A context map read back as null becomes an empty map.
            val requestData = BlazeIMAAdRequestData(
                parcel.readString(), parcel.readStringMap().orEmpty(), parcel.readString()?.let(BlazeAdProvider::valueOf)
            )
            val extraInfo = if (parcel.readInt() == 0) null else
                BlazeContentExtraInfo(parcel.readStringMap(), parcel.readStringMap(), parcel.readStringMap())
            // autoPlay is the last field; any nonzero int reads as true.
            return ImaPresenterActivityArgs(requestData, extraInfo, parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<ImaPresenterActivityArgs?> = arrayOfNulls(size)
    }
}
