/*
 * Tests analytics storage. The DAOs for the tracked and do-not-track tables insert with
 * autoincrement ids, replace rows by nonzero id, read oldest first under a row limit and delete by
 * id. AnalyticsEventDispatcher.postEvent files an event in the do-not-track table while
 * do-not-track is on.
 */
package analytics.dispatch

import android.app.Application
import androidx.room.RoomDatabase
import com.ixsafen.blazesdk.analytics.AnalyticsDoNotTrackLocal
import com.ixsafen.blazesdk.analytics.AnalyticsTrackLocal
import com.ixsafen.blazesdk.analytics.enums.EventActionName
import com.ixsafen.blazesdk.analytics.enums.EventCategoryType
import com.ixsafen.blazesdk.analytics.models.AnalyticsEvent
import com.ixsafen.blazesdk.database.BlazeDatabase
import com.ixsafen.blazesdk.shared.BlazeSDK
import storage.PreferenceStore
import kotlinx.coroutines.runBlocking
import openhelper.OpenHelper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@Suppress("UNCHECKED_CAST")
class DispatchTest {
    // The tables as the SDK's database schema lays them out.
    private val database = RoomDatabase(OpenHelper(null)).also { db ->
        listOf("analytics_track", "analytics_do_not_track").forEach {
            // This runs for each test instance, since the property belongs to the instance, so ids
            // start at 1 in every test.
            db.openHelper.openDatabase().execSQL(
                "CREATE TABLE $it (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, request TEXT NOT NULL, response TEXT, type TEXT NOT NULL)"
            )
        }
    }

    @Test
    fun tracksAreQueuedReadOldestFirstReplacedAndDeletedById() = runBlocking {
        val dao = AnalyticsTrackDaoImpl(database)
        // The DAO calls return untyped values, hence the casts. An id of 0 lets the AUTOINCREMENT
        // column assign one, so the two rows get 1 and 2, returned in order.
        val ids = (dao.upsertTracks(arrayOf(AnalyticsTrackLocal(0, "r1", null, "view"), AnalyticsTrackLocal(0, "r2", "ok", "tap"))) as List<Long>)
        assertEquals(listOf(1L, 2L), ids)
        assertEquals(2, (dao.countTracks() as Int))
        // A limit of 1 returns only the oldest row, and the -1 used next reads every row.
        assertEquals(listOf(AnalyticsTrackLocal(1, "r1", null, "view")), (dao.selectTracks(1) as List<AnalyticsTrackLocal>))

        // a nonzero id replaces that row
        (dao.upsertTracks(arrayOf(AnalyticsTrackLocal(1, "r1b", "sent", "view"))) as List<Long>)
        assertEquals("r1b", (dao.selectTracks(-1) as List<AnalyticsTrackLocal>)[0].request)

        (dao.deleteByIds(listOf(1L)) as Unit)
        // A limit larger than the row count returns just the one remaining row.
        assertEquals(listOf(AnalyticsTrackLocal(2, "r2", "ok", "tap")), (dao.selectTracks(10) as List<AnalyticsTrackLocal>))
    }

    @Test
    fun doNotTrackRowsAreCountedAndDeletedOnTheirOwnTable() = runBlocking {
        val dao = AnalyticsDoNotTrackDaoImpl(database)
        (dao.upsertDoNotTracks(arrayOf(AnalyticsDoNotTrackLocal(0, "a", null, "t"), AnalyticsDoNotTrackLocal(0, "b", null, "t"))) as List<Long>)
        (dao.deleteDoNotTracksByIds(listOf(1L, 2L)) as Unit)

        assertEquals(0, (dao.countDoNotTracks() as Int))
        // The tracked table stays empty, so do-not-track rows are written only to their own table.
        assertEquals(0, (AnalyticsTrackDaoImpl(database).countTracks() as Int))
        assertEquals(emptyList<Any>(), (dao.selectDoNotTracks(5) as List<AnalyticsDoNotTrackLocal>))
    }

    @Test
    fun eventsPostedWhileTheUserAsksNotToBeTrackedAreStoredApart() {
        val before = storedEvents().size
        // The flag is reset in finally, so a failing post cannot leave do-not-track on for later
        // tests.
        BlazeSDK.setDoNotTrack(true)
        try {
            AnalyticsEventDispatcher.postEvent(EventActionName.APP_PAUSE, EventCategoryType.VIDEO)
        } finally {
            BlazeSDK.setDoNotTrack(false)
        }
        // Written once the writes before it are done; not among the tracked events.
        assertEquals(before, storedEvents().size)
        // storedEvents waited for the dispatcher's queued writes, so the do-not-track row is in
        // place. last() takes the newest row, since the SDK database may hold rows from earlier
        // tests.
        val dao = BlazeDatabase.instance().analyticsDoNotTrackDao!!
        val row = runBlocking { (dao.selectDoNotTracks(-1) as List<AnalyticsDoNotTrackLocal>).last() }
        // The category name is stored as the row type, and the request column holds the event as
        // JSON.
        assertEquals("VIDEO", row.eventType)
        assertEquals(EventActionName.APP_PAUSE, PreferenceStore.gson.fromJson(row.request, AnalyticsEvent::class.java).eventAction)
    }
}
