/*
 * Tests the bridge helpers that build the error map for play failures, classify cache status
 * strings and write an upsert statement with bound parameters. Column acts as both SqlColumn and
 * SqlColumnSpec, and every column belongs to a "users" table with no key attributes.
 */
package app.media2

import app.support2.SqlWriter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import schema.SqlColumn
import schema.SqlColumnSpec
import schema.SqlTable
import util.QueryOutput

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MediaBridgeTest {

    private class Column(override val name: String) : SqlColumn, SqlColumnSpec {
        override fun typeCode() = 0
        override val declaringType: SqlTable = object : SqlTable {
            override val name = "users"
            override val keyAttributes = emptySet<SqlColumn>()
            override val attributes = emptySet<SqlColumn>()
        }
    }

    @Test
    fun playErrorsBorrowTheMissingFieldOrFallBackToPlayFailure() {
        // A null code and an empty message both become "PLAY_FAILURE". With only a code, the
        // message borrows it, and errorMetadata is added only when it is given.
        assertEquals(mapOf("errorCode" to "PLAY_FAILURE", "errorMsg" to "PLAY_FAILURE"), MediaBridge.buildErrorMap(null, "", null))
        assertEquals(mapOf("errorCode" to "E1", "errorMsg" to "E1", "errorMetadata" to "{}"), MediaBridge.buildErrorMap("E1", null, "{}"))
        // "TCP_MISS" gives 3, "TCP_MEM_HIT" gives 2, and a plain "MISS" without the prefix gives
        // 1.
        assertEquals(3, MediaBridge(1).classifyCacheStatus("TCP_MISS"))
        assertEquals(2, MediaBridge(1).classifyCacheStatus("TCP_MEM_HIT"))
        assertEquals(1, MediaBridge(1).classifyCacheStatus("MISS"))
    }

    @Test
    fun upsertInsertsBoundValuesAndUpdatesOnDuplicateKey() {
        val output = QueryOutput(SqlWriter())
        MediaBridge(1).writeConfig(output, linkedMapOf(Column("id") to 7, Column("name") to "Ann"))
        // Columns and placeholders follow the map's insertion order, which a LinkedHashMap keeps,
        // and the values go into parameters in that same order.
        assertEquals("INSERT INTO users(id, name) VALUES(?, ?) ON DUPLICATE KEY UPDATE id =values(id), name =values(name)", output.writer.toString())
        assertEquals(listOf<Any?>(7, "Ann"), output.parameters)
    }
}
