package com.ixsafen.blazesdk.database

import app.logs.LogDao

/** The SDK's local store; instance() is null until one is set up. */
abstract class BlazeDatabase {
    abstract val interactionStatusDao: InteractionStatusDao?

    /** Logs waiting to be sent. */
    abstract val logDao: LogDao?

    companion object {
        @Volatile
        @JvmStatic
        var current: BlazeDatabase? = null

        @JvmStatic
        fun instance(): BlazeDatabase? = current
    }
}

/** The answers the user gave to interactions, by interaction id. */
interface InteractionStatusDao {
    fun getInteractedValue(interactionId: String): String?
}
