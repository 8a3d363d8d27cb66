/*
 * Exercises the log DAO against a real blaze_logs table: inserting rows, the order in which they
 * are read back for sending, and deletion by id.
 */
package app.logs

import androidx.room.RoomDatabase
import app.logconfig.LogLevel
import com.ixsafen.blazesdk.logger.local.BlazeLogLocal
import kotlinx.coroutines.runBlocking
import openhelper.OpenHelper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LogsTest {
    private val database = RoomDatabase(OpenHelper(null)).apply {
        openHelper.openDatabase().execSQL(
            "CREATE TABLE blaze_logs (id TEXT NOT NULL PRIMARY KEY, request TEXT, level TEXT, " +
                "reporting_timestamp TEXT, is_immediate INTEGER NOT NULL, api_scheme_version TEXT)"
        )
    }
    private val dao = LogDaoImpl(database)

    @Suppress("UNCHECKED_CAST")
    private suspend fun query(limit: Int) = dao.queryLogs(limit) as List<BlazeLogLocal>

    /**
     * Each test log's request is a small JSON holding its id, and its scheme version is "1".
     */
    private fun log(id: String, level: LogLevel?, time: String, immediate: Boolean = false) =
        BlazeLogLocal(id, "{\"id\":\"$id\"}", level, time, immediate, "1")

    @Test
    fun logsAreStoredReadBackInSendingOrderAndDeleted() = runBlocking {
        val ids = dao.insertLogs(
                arrayOf(
                    log("a", LogLevel.DEBUG, "2024-01-01 00:00:01"),
                    log("b", LogLevel.CRITICAL, "2024-01-01 00:00:03"),
                    log("c", LogLevel.ERROR, "2024-01-01 00:00:02", immediate = true),
                    log("d", null, "2024-01-01 00:00:00"),
                    log("e", LogLevel.CRITICAL, "2024-01-01 00:00:02"),
                ),
        ) as List<*>
        assertEquals(5, ids.size)
        // Reinserting id "a" returns one id, and the row later reads back as INFO, so the insert
        // replaces the existing row instead of adding a second one.
        assertEquals(1, (dao.insertLogs(arrayOf(log("a", LogLevel.INFO, "2024-01-01 00:00:01"))) as List<*>).size)

        val ordered = query(10)
        // c comes first because it is immediate, even though it is only ERROR. Then the two
        // CRITICAL logs follow, earlier time first (e before b), then INFO a, and the null-level d
        // comes last despite having the earliest time.
        assertEquals(listOf("c", "e", "b", "a", "d"), ordered.map { it.id })
        assertEquals(LogLevel.INFO, ordered[3].level)
        assertEquals(null, ordered[4].level)
        // A limit of 2 takes the first two rows of that order.
        assertEquals(listOf("c", "e"), query(2).map { it.id })

        // Ids with no matching row, such as "missing", are ignored.
        dao.deleteLogs(listOf("c", "b", "missing"))
        assertEquals(listOf("e", "a", "d"), query(10).map { it.id })
    }
}
