/*
 * Tests how the crash-reporting code logs, builds sessions and reports metadata changes. It checks
 * which logger instances write under the "Bugsnag" tag, and how session fields come from a file
 * name, from a report event or from defaults. It also checks that stack frames require a method,
 * and which event types metadata changes send to observers.
 */
package com.bugsnag.android

import android.app.Application
import core.SessionDefaults
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BugsnagTest {
    @Test
    fun androidLoggerWritesUnderBugsnagTagAndOtherLevelsStaySilent() {
        // ShadowLog keeps entries between tests, so it is cleared first.
        ShadowLog.clear()
        AndroidLogger.ANDROID_LOGGER.warn("w1")
        AndroidLogger.ANDROID_LOGGER.errorThrowable("e1", IllegalStateException())
        AndroidLogger.NO_OP_LOGGER.error("none")
        // Neither NO_OP_LOGGER nor SILENT_LOGGER writes anything under the tag.
        AndroidLogger.SILENT_LOGGER.error("none")
        val logs = ShadowLog.getLogsForTag("Bugsnag")
        assertEquals(listOf("w1", "e1"), logs.map { it.msg })
        // errorThrowable attaches the throwable to the log entry.
        assertTrue(logs[1].throwable is IllegalStateException)
    }

    @Test
    fun sessionFileNameGivesIdCrashTypeAndErrorTypes() {
        val defaults = SessionDefaults("fallback")
        // Here the second underscore field gives the id and the third the comma-separated error
        // types. The last field, before ".json", gives the crash type.
        val session = AndroidLogger.parseSessionFile(File("x_id1_android,c_y_startupcrash.json"), defaults)
        assertEquals("id1", session.name)
        assertEquals("startupcrash", session.crashType)
        assertEquals(setOf(ErrorType.ANDROID, ErrorType.C), session.errorTypes)
        // The name carries no numeric start time, so startedAt stays -1.
        assertEquals(-1L, session.startedAt)

        // A purely numeric name becomes startedAt, while the name comes from the defaults and the
        // crash type is empty.
        val bare = AndroidLogger.parseSessionFile(File("1700000000.json"), defaults)
        assertEquals("fallback", bare.name)
        assertEquals(1_700_000_000L, bare.startedAt)
        assertEquals("", bare.crashType)
    }

    @Test
    fun createdSessionTakesNameFromReportOrDefaults() {
        val defaults = SessionDefaults("fallback")
        // Without a report, the name comes from the defaults and the error types are just C.
        val plain = AndroidLogger.createSession(null, "", defaults)
        assertEquals("fallback", plain.name)
        assertEquals(setOf(ErrorType.C), plain.errorTypes)

        // AppWithState(true) leads to the "startupcrash" crash type.
        val report = ReportEvent(Event(null, "Checkout", AppWithState(true), setOf(ErrorType.ANDROID)))
        // When a report is given, the second argument is not used.
        val crash = AndroidLogger.createSession(report, "ignored", defaults)
        assertEquals("Checkout", crash.name)
        assertEquals("startupcrash", crash.crashType)
        assertEquals(setOf(ErrorType.ANDROID), crash.errorTypes)
    }

    @Test
    fun stackFrameNeedsMethodAndTakesOptionalFields() {
        val frame = AndroidLogger.parseStackFrame(mapOf("method" to "run", "lineNumber" to 12, "file" to "A.kt"))
        assertEquals("run", frame.method)
        assertEquals(12, frame.lineNumber)
        try {
            // A map without "method" fails with NullPointerException.
            AndroidLogger.parseStackFrame(mapOf("file" to "A.kt"))
            // Reached only if no exception was thrown, which fails the test.
            throw AssertionError()
        } catch (expected: NullPointerException) {
        }
    }

    @Test
    fun metadataObserversHearKeySectionAndValueEvents() {
        val metadata = Metadata()
        metadata.store["user"] = mutableMapOf("id" to "u1")
        val state = MetadataState(metadata)
        val events = mutableListOf<StateEvent>()
        state.addMetadata("user", "id", "ignored") // nobody listens yet
        state.addObserver { events.add(it) }
        // Writing a value to an existing key sends a MetadataValueEvent.
        state.addMetadata("user", "id", "u1")
        // A null value for a new key sends a MetadataChangeEvent that carries the key.
        state.addMetadata("user", "name", null)
        // Updating a whole section to null sends a MetadataKeyEvent.
        state.updateMetadata("user", null)
        val value = events[0] as MetadataValueEvent
        assertEquals("u1", value.value)
        assertEquals("name", (events[1] as MetadataChangeEvent).key)
        assertEquals("user", (events[2] as MetadataKeyEvent).section)
        assertEquals(3, events.size)
    }
}
