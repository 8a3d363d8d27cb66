/*
 * Checks three CompatAdapter helpers under Robolectric: writing an upsert statement for a table,
 * reading an integer out of a plist dictionary, and what b returns for a fresh ListPreference.
 */
package app.shim

import android.app.Application
import androidx.preference.ListPreference
import app.support2.SqlWriter
import ch.nth.simpleplist.parser.PlistParseException
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import plistmodel.PlistDictionary
import plistmodel.PlistNumber
import schema.SqlColumn
import schema.SqlColumnSpec
import schema.SqlTable
import util.QueryOutput

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ShimTest {
    /**
     * The table is read through a lambda so the columns can exist before the table that lists
     * them; reading declaringType before table is assigned throws, because table is lateinit.
     */
    private class Column(override val name: String, val table: () -> SqlTable) : SqlColumn, SqlColumnSpec {
        override fun typeCode() = 1
        override val declaringType get() = table()
    }

    @Test
    fun upsertInsertsValuesAndUpdatesOnKeyConflict() {
        lateinit var table: SqlTable
        val id = Column("id") { table }
        val title = Column("title") { table }
        table = object : SqlTable {
            override val name = "videos"
            override val keyAttributes = setOf<SqlColumn>(id)
            override val attributes = setOf<SqlColumn>(id, title)
        }
        val output = QueryOutput(SqlWriter())
        // A linked map keeps insertion order, so the columns and parameters come out as id then
        // title.
        CompatAdapter(0).writeConfig(output, linkedMapOf(id to 7, title to "Intro"))
        // Values go out as placeholders, the key attributes name the conflict target, and the
        // update clause assigns every attribute from EXCLUDED, the key included.
        assertEquals(
            "INSERT INTO videos(id, title) VALUES(?, ?) ON CONFLICT(id) DO UPDATE SET id = EXCLUDED.id, title = EXCLUDED.title",
            output.writer.toString(),
        )
        assertEquals(listOf<Any?>(7, "Intro"), output.parameters)
    }

    @Test
    fun plistNumberOfAnotherTypeIsRejected() {
        val plist = PlistDictionary(mapOf("retries" to PlistNumber(0, 3, 3.0), "ratio" to PlistNumber(1, 0, 0.5)))
        // Under retries both the whole and the fractional slot hold 3, and the entry is read as
        // the integer 3.
        assertEquals(3, CompatAdapter.readIntProperty("retries", plist))
        try {
            CompatAdapter.readIntProperty("ratio", plist)
            throw AssertionError("real read as integer")
        } catch (e: PlistParseException) {
            assertEquals("Property with key: ratio is not a integer", e.message)
        }
    }

    @Test
    fun listPreferenceSummaryFallsBackToNotSet() {
        val preference = ListPreference(RuntimeEnvironment.getApplication())
        assertEquals("Not set", CompatAdapter().b(preference))
    }
}
