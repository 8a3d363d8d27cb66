package com.ixsafen.blazesdk.database

import analytics.dispatch.AnalyticsDoNotTrackDao
import analytics.dispatch.AnalyticsDoNotTrackDaoImpl
import analytics.dispatch.AnalyticsTrackDao
import analytics.dispatch.AnalyticsTrackDaoImpl
import androidx.room.RoomDatabase
import app.logs.LogDao
import com.ixsafen.blazesdk.shared.BlazeSDK
import openhelper.OpenHelper

/** The SDK's local store; instance() opens the SDK's own database unless one is set up. */
abstract class BlazeDatabase {
    abstract val interactionStatusDao: InteractionStatusDao?

    /** Logs waiting to be sent. */
    abstract val logDao: LogDao?

    /** Analytics events waiting to be sent, and those posted while the user asked not to be tracked. */
    open val analyticsTrackDao: AnalyticsTrackDao? get() = null
    open val analyticsDoNotTrackDao: AnalyticsDoNotTrackDao? get() = null

    companion object {
        @Volatile
        @JvmStatic
        var current: BlazeDatabase? = null

        @JvmStatic
        fun instance(): BlazeDatabase = current ?: synchronized(this) {
            current ?: SdkDatabase(BlazeSDK.application?.getDatabasePath("blaze_sdk.db")?.path).also { current = it }
        }
    }
}

/**
 * The SDK's database file (in memory before the SDK knows its application) with the analytics
 * tables; no file shows the tables of logs and interaction answers.
 */
private class SdkDatabase(path: String?) : BlazeDatabase() {
    /** Opened on the first analytics read or write. */
    private val room by lazy {
        RoomDatabase(OpenHelper(path)).also { db ->
            for (table in listOf("analytics_track", "analytics_do_not_track")) db.openHelper.openDatabase().execSQL(
                "CREATE TABLE IF NOT EXISTS $table (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, request TEXT NOT NULL, response TEXT, type TEXT NOT NULL)"
            )
        }
    }
    override val interactionStatusDao: InteractionStatusDao? = null
    override val logDao: LogDao? = null
    override val analyticsTrackDao by lazy { AnalyticsTrackDaoImpl(room) }
    override val analyticsDoNotTrackDao by lazy { AnalyticsDoNotTrackDaoImpl(room) }
}

/** The answers the user gave to interactions, by interaction id. */
interface InteractionStatusDao {
    fun getInteractedValue(interactionId: String): String?
}
