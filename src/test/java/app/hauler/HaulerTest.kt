/*
 * Covers ObjectHolder's disk cache and HaulerUtils logging. Tag 0 gives a hurl_cache directory
 * under the app cache dir. There, files are named by splitHash of their URL, and readCacheFile
 * parses their property lists into Kotlin maps through the given adapter. logLevel decides which
 * messages reach the log, and the After hook resets it to 0 for the next test.
 */
package app.hauler

import android.app.Application
import android.util.Log
import app.interop.MultiAdapter
import app.wrapper.ObjectHolder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import java.io.File
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HaulerTest {
    private val context: Application = RuntimeEnvironment.getApplication()

    @After
    fun resetLevel() {
        HaulerUtils.logLevel = 0
    }

    @Test
    fun diskCacheReadsPlistStoredUnderSplitHashOfUrl() {
        val holder = ObjectHolder(context, 0)
        val dir = holder.value as File
        assertEquals(File(context.cacheDir, "hurl_cache"), dir)
        assertTrue(dir.isDirectory)

        val url = "https://config.example/app.plist"
        File(dir, ObjectHolder.splitHash(url)).writeText(
            """<?xml version="1.0" encoding="UTF-8"?>
            <plist version="1.0"><dict>
              <key>enabled</key><true/>
              <key>interval</key><integer>30</integer>
              <key>hosts</key><array><string>a</string><string>b</string></array>
            </dict></plist>""",
        )
        val parsed = ObjectHolder.readCacheFile(File(dir, ObjectHolder.splitHash(url)), MultiAdapter())

        // Plist true becomes a Boolean, integer becomes a Long and array becomes a List of
        // strings.
        assertEquals(mapOf("enabled" to true, "interval" to 30L, "hosts" to listOf("a", "b")), parsed)
        // A fixed expected value, so any change in the hash scheme shows up here.
        assertEquals("973137", ObjectHolder.splitHash("abc"))
    }

    @Test(expected = IOException::class)
    fun missingCacheFileIsAnIOException() {
        // A cache file that doesn't exist fails with IOException.
        ObjectHolder.readCacheFile(File(context.cacheDir, "absent"), MultiAdapter())
    }

    @Test
    fun logLevelGatesVerboseAndWarnings() {
        fun hauleLogs() = ShadowLog.getLogsForTag("Hauler").map { it.type }
        ShadowLog.clear()

        // At level 0 nothing is logged, warnings included.
        HaulerUtils.logLevel = 0
        HaulerUtils.verbose("v")
        HaulerUtils.warn(null, "w")
        assertEquals(emptyList<Int>(), hauleLogs())

        // At level 2 these two calls leave exactly two warning entries and no verbose one.
        HaulerUtils.logLevel = 2
        HaulerUtils.verbose("v")
        HaulerUtils.logException(IllegalStateException("boom"), "failed %s", "x")
        assertEquals(listOf(Log.WARN, Log.WARN), hauleLogs())

        ShadowLog.clear()
        // Level 4 lets verbose through with its format arguments applied, and logException
        // attaches the throwable to its warning.
        HaulerUtils.logLevel = 4
        HaulerUtils.verbose("v %d", 1)
        HaulerUtils.logException(IllegalStateException("boom"), "failed")
        val logs = ShadowLog.getLogsForTag("Hauler")
        assertEquals(listOf(Log.VERBOSE, Log.WARN), logs.map { it.type })
        assertEquals("v 1", logs[0].msg)
        assertTrue(logs[1].throwable is IllegalStateException)
    }
}
