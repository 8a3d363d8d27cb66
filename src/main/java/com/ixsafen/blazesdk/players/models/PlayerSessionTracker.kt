package com.ixsafen.blazesdk.players.models

import android.os.Parcel
import android.os.Parcelable
import java.util.UUID

/**
 * Identifies one player session for analytics; travels with the player's args.
 */
data class PlayerSessionTracker(
    val sessionId: String = UUID.randomUUID().toString(),
    val entrySource: PlayerEntrySource? = null,
) : Parcelable {
    /** A new session of a player opened from [entrySource]. */
    constructor(entrySource: PlayerEntrySource) : this(UUID.randomUUID().toString(), entrySource)

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(sessionId)
        dest.writeString(entrySource?.name)
    }

    companion object CREATOR : Parcelable.Creator<PlayerSessionTracker> {
        override fun createFromParcel(parcel: Parcel): PlayerSessionTracker = PlayerSessionTracker(parcel.readString()!!, parcel.readString()?.let(PlayerEntrySource::valueOf))

        override fun newArray(size: Int): Array<PlayerSessionTracker?> = arrayOfNulls(size)
    }
}
