package com.ixsafen.blazesdk.players.models

import android.os.Parcel
import android.os.Parcelable
import java.util.UUID

/**
 * Identifies one player session for analytics; travels with the player's args.
 */
data class PlayerSessionTracker(val sessionId: String = UUID.randomUUID().toString()) : Parcelable {
    /** A new session of a player opened from [entrySource]. */
    constructor(entrySource: PlayerEntrySource) : this()

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(sessionId)
    }

    companion object CREATOR : Parcelable.Creator<PlayerSessionTracker> {
        override fun createFromParcel(parcel: Parcel): PlayerSessionTracker = PlayerSessionTracker(parcel.readString()!!)

        override fun newArray(size: Int): Array<PlayerSessionTracker?> = arrayOfNulls(size)
    }
}
