/*
 * Checks TaskRunner, which takes a target object and a kind number and does that kind's work on
 * its target when run() is called. The cases cover draining a task buffer, cleaning a metrics
 * database, a connectivity ping, sending queued events one per run, deleting old session files and
 * rethrowing an exception. Most tests call run() on the test thread and then inspect the target's
 * state, while the ping goes through the monitor and the main looper.
 */
package app.tasks

import android.app.Application
import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import com.bugsnag.android.K0_2
import com.bugsnag.android.SessionStore
import com.bugsnag.android.t_2
import eventqueue.EventQueue
import java.io.File
import java.nio.file.Files
import jobs.Job
import metrics.MetricsCleaner
import metrics.MetricsDatabase
import network.ConnectivityMonitor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import scheduler.TaskBuffer
import tracking.EventSource
import tracking.TrackingController

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TaskRunnerTest {
    @Test
    fun bufferDrainRunsQueuedJobsOnce() {
        var ran = 0
        val buffer = object : TaskBuffer {
            override val lock = Any()
            // running and queued are typed Any, and the runner reads them as lists of Job; both
            // start as ArrayLists.
            override var running: Any = ArrayList<Job>()
            override var queued: Any = arrayListOf(Job { ran++ }, Job { ran++ })
        }
        // Kind 6 drains the buffer, so both queued jobs run once each and running is left empty.
        TaskRunner(buffer, 6).run()
        assertEquals(2, ran)
        assertTrue((buffer.running as ArrayList<*>).isEmpty())
    }

    @Test
    fun metricsCleanupDropsFlaggedCloseEventsAndTheirSessions() {
        // create(null) opens an in-memory SQLite database, so the schema below is built fresh for
        // this test.
        val db = SQLiteDatabase.create(null)
        db.execSQL("CREATE TABLE upload_blob_events (_id INTEGER PRIMARY KEY, events_key_ref INTEGER, upload_blobs_shold_be_deleted INTEGER, upload_blobs_key_ref INTEGER)")
        db.execSQL("CREATE TABLE attributes (_id INTEGER PRIMARY KEY, events_key_ref INTEGER)")
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, session_key_ref INTEGER, event_name TEXT)")
        db.execSQL("CREATE TABLE event_history (_id INTEGER PRIMARY KEY, session_key_ref INTEGER)")
        db.execSQL("CREATE TABLE upload_blobs (_id INTEGER PRIMARY KEY)")
        db.execSQL("CREATE TABLE sessions (_id INTEGER PRIMARY KEY)")
        // Row 1 is flagged for deletion and points at event 10 in session 5, row 2 is not flagged
        // and points at event 11 in session 6, and both share upload blob 100.
        db.execSQL("INSERT INTO upload_blob_events VALUES (1, 10, 1, 100), (2, 11, 0, 100)")
        db.execSQL("INSERT INTO events VALUES (10, 5, 'dotmetrics.analytics:close'), (11, 6, 'dotmetrics.analytics:close')")
        db.execSQL("INSERT INTO sessions VALUES (5), (6)")
        db.execSQL("INSERT INTO upload_blobs VALUES (100)")
        TaskRunner(MetricsCleaner(MetricsDatabase(db)), 4).run()
        fun count(t: String) = db.rawQuery("SELECT COUNT(*) FROM $t", null).use { it.moveToFirst(); it.getInt(0) }
        // Every blob-event row and blob 100 are removed, but only event 10 and session 5 go,
        // leaving event 11 and session 6.
        assertEquals(0, count("upload_blob_events"))
        assertEquals(1, count("events"))
        assertEquals(1, count("sessions"))
        assertEquals(0, count("upload_blobs"))
    }

    @Test
    fun connectivityPingRepeatsWhileActive() {
        val app = RuntimeEnvironment.getApplication()
        val monitor = ConnectivityMonitor(app)
        // start receives the runner of kind 5 that it uses for the ping.
        monitor.start(TaskRunner(monitor, 5))
        // Work posted to the main looper runs here, which sends the check broadcast.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("com.amazon.tv.networkmonitor.CONNECTIVITY_CHECK", shadowOf(app).broadcastIntents.last().action)
        // stop ends the repeat so no ping stays queued after the test.
        monitor.stop()
    }

    @Test
    fun eventsGoOutOneAtATime() {
        val sent = ArrayList<Int>()
        val queue = EventQueue()
        val source = object : EventSource {
            override val owner = queue
            override fun send() { sent.add(sent.size) }
        }
        val controller = object : TrackingController { override val source = source }
        TaskRunner(controller, 13).run()
        // Each run of kind 13 sends exactly one event, so two runs record 0 and then 1.
        TaskRunner(controller, 13).run()
        assertEquals(listOf(0, 1), sent)
        // After the sends the queue has no active event left.
        assertEquals(null, queue.active)
    }

    @Test
    fun oldUndeliveredSessionsAreDiscarded() {
        val dir = Files.createTempDirectory("sessions").toFile()
        // The old file's name carries a time of 1000 and the fresh one the current time, and kind
        // 21 deletes only the old one.
        val old = File(dir, "a_1000_v2.json").apply { writeText("{}") }
        val fresh = File(dir, "b_${System.currentTimeMillis()}.json").apply { writeText("{}") }
        val tracker = K0_2(SessionStore(dir), t_2(RuntimeEnvironment.getApplication()), K0_2.Config("key"))
        TaskRunner(tracker, 21).run()
        assertFalse(old.exists())
        assertTrue(fresh.exists())
    }

    @Test(expected = RuntimeException::class)
    fun rethrowKindThrowsOnTheRunningThread() {
        // Kind 24 with an exception as its target throws on the calling thread, and
        // IllegalStateException satisfies the expected RuntimeException.
        TaskRunner(IllegalStateException("x"), 24).run()
    }
}
