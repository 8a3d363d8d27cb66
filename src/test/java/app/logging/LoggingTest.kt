/*
 * Runs the logger against a real blaze_logs table and a remote config held in a static, checking
 * which calls are filtered out and what gets stored. The init block installs a database whose log
 * DAO writes into that table, and the After hook clears both statics. Rows can appear after the
 * log call returns, so stored polls the table until enough are there.
 */
package app.logging

import androidx.room.RoomDatabase
import app.config.LogConfig
import app.config.LogRule
import app.config.SdkConfigHolder
import app.config.SdkRemoteConfig
import app.logconfig.LogLevel
import app.logs.LogDaoImpl
import com.ixsafen.blazesdk.database.BlazeDatabase
import com.ixsafen.blazesdk.logger.local.BlazeLogLocal
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import openhelper.OpenHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoggingTest {
    /**
     * The table is created with raw SQL before the DAO touches it, and its columns match the
     * fields of a stored log.
     */
    private val logs = LogDaoImpl(RoomDatabase(OpenHelper(null)).apply {
        openHelper.openDatabase().execSQL(
            "CREATE TABLE blaze_logs (id TEXT NOT NULL PRIMARY KEY, request TEXT, level TEXT, " +
                "reporting_timestamp TEXT, is_immediate INTEGER NOT NULL, api_scheme_version TEXT)"
        )
    })

    /**
     * Each callback supplies the log identifier and the default message; the stored message starts
     * with that default.
     */
    private val playback = object : PingCallback {
        override val value = "player_playback"
        override val defaultMessage = "Playback failed"
    }
    private val widget = object : PingCallback {
        override val value = "widget_load"
        override val defaultMessage = "Widget failed"
    }

    init {
        BlazeDatabase.current = object : BlazeDatabase() {
            override val interactionStatusDao = null
            override val logDao = logs
        }
    }

    @After
    fun reset() {
        BlazeDatabase.current = null
        SdkConfigHolder.config = null
    }

    @Suppress("UNCHECKED_CAST")
    private fun stored(count: Int): List<BlazeLogLocal> = runBlocking {
        withTimeout(5000) {
            var rows = logs.queryLogs(10) as List<BlazeLogLocal>
            while (rows.size < count) {
                delay(10)
                rows = logs.queryLogs(10) as List<BlazeLogLocal>
            }
            rows
        }
    }

    @Test
    fun logsPassingTheRemoteRulesAreQueuedWithMetadata() {
        // This call comes before any config is installed, and it is not stored: only the two later
        // rows turn up.
        BlazeLogger.logError(playback) { "before any config" }
        SdkConfigHolder.config = SdkRemoteConfig(LogConfig(enabled = true, minLevel = LogLevel.WARN))
        // INFO is below the WARN minimum, so this call is dropped.
        BlazeLogger.log(playback, LogLevel.INFO) { "too low" }
        BlazeLogger.logError(playback) { "code 7" }
        // An empty message lambda leaves the stored message as just the default, "Widget failed".
        BlazeLogger.log(widget, LogLevel.WARN) { }

        val rows = stored(2)
        assertEquals(2, rows.size)
        // logError stores ERROR level, marked immediate, with the default message, a space and the
        // lambda's text.
        val error = rows.first()
        assertEquals(LogLevel.ERROR, error.level)
        assertTrue(error.isImmediate)
        // The request is passed as the assertion message so that a failure shows the whole JSON.
        assertTrue(error.request!!, error.request!!.contains("\"message\":\"Playback failed code 7\""))
        assertTrue(error.request!!.contains("\"log_identifier\":\"player_playback\""))
        // The rule ranges in the next test are set around this version, 1.11.6.
        assertTrue(error.request!!.contains("\"sdk_version\":\"1.11.6\""))
        assertTrue(rows[1].request!!.contains("\"message\":\"Widget failed\""))
    }

    @Test
    fun rulesAndDisabledConfigSilenceLogs() {
        val rules = listOf(
            LogRule("player_playback", "Android", minVersion = "1.10", maxVersion = "1.12"),
            LogRule("widget_load", "Android", minVersion = "2.0", excludedVersions = listOf("1.11.6.0")),
        )
        // With enabled false, even an error is dropped.
        SdkConfigHolder.config = SdkRemoteConfig(LogConfig(enabled = false, minLevel = LogLevel.DEBUG, rules = rules))
        BlazeLogger.logError(widget) { "off" }
        SdkConfigHolder.config = SdkRemoteConfig(LogConfig(enabled = true, minLevel = LogLevel.DEBUG, rules = rules))
        // 1.11.6 lies between 1.10 and 1.12, so this Android rule matches and the log is dropped;
        // the single stored row at the end proves it.
        BlazeLogger.logError(playback) { "in range" }
        BlazeLogger.logError(widget) { "listed version" }
        // enabled is not given here, and the log is stored, so the default lets logs through;
        // rules retyped to iOS no longer apply on Android.
        SdkConfigHolder.config = SdkRemoteConfig(LogConfig(minLevel = LogLevel.DEBUG, rules = rules.map { it.copy(sdkType = "iOS") }))
        BlazeLogger.log(playback, LogLevel.DEBUG) { "rule of another platform" }

        val rows = stored(1)
        assertEquals(1, rows.size)
        assertTrue(rows.single().request!!.contains("rule of another platform"))
    }
}
