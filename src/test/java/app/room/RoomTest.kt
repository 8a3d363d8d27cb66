/*
 * Checks that TrackDeleteByIdStatement lends its one shared compiled delete statement on
 * analytics_track to one holder at a time, compiling a fresh statement for anyone else, and that
 * it refuses to work on the main thread. The init block creates the table and fills it with ids 1
 * to 3 through the same open helper that backs the RoomDatabase.
 */
package app.room

import android.app.Application
import android.database.DatabaseUtils
import analytics.dispatch.TrackDeleteByIdStatement
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import openhelper.OpenHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RoomTest {
    private val helper = OpenHelper(null)
    private val database = RoomDatabase(helper)

    init {
        helper.openDatabase().execSQL("CREATE TABLE analytics_track (id INTEGER PRIMARY KEY)")
        helper.openDatabase().execSQL("INSERT INTO analytics_track (id) VALUES (1), (2), (3)")
    }

    /**
     * Runs block on a new thread and waits for it, then rethrows on the calling thread anything
     * the block threw. This keeps the work off the main thread while assertion failures inside it
     * still fail the test.
     */
    private fun <T> offMain(block: () -> T): T {
        var result: Result<T>? = null
        val thread = Thread { result = runCatching(block) }
        thread.start()
        thread.join()
        return result!!.getOrThrow()
    }

    private fun rows() = DatabaseUtils.queryNumEntries(helper.openDatabase(), "analytics_track")

    @Test
    fun deleteStatementIsSharedByOneHolderAtATime() {
        val delete = TrackDeleteByIdStatement(database)
        offMain {
            val held = delete.acquire()
            held.bindLong(1, 2)
            // Deleting id 2 removes exactly one row.
            assertEquals(1, held.executeUpdateDelete())
            // While the shared statement is held, others get one compiled for them.
            val other = delete.acquire()
            assertNotSame(held, other)
            delete.release(other)
            // Releasing other does not free the shared statement, because held still has it.
            assertNotSame(held, delete.acquire())
            delete.release(held)
            val again: SupportSQLiteStatement = delete.acquire()
            // Once held is released, the next acquire gets the same shared statement back.
            assertSame(held, again)
            again.bindLong(1, 3)
            again.executeUpdateDelete()
        }
        // Ids 2 and 3 were deleted, so only id 1 is left.
        assertEquals(1L, rows())
    }

    @Test(expected = IllegalStateException::class)
    fun statementsAreRefusedOnTheMainThread() {
        // Runs on the test's main thread, so acquire must throw IllegalStateException.
        TrackDeleteByIdStatement(database).acquire()
    }
}
