/*
 * Checks the SQL text and bound parameters that SqlStatementWriter writes into a QueryOutput, for
 * a users table with the key column id and the column name. With first argument 0, a
 * column-to-value map becomes a MERGE that updates the non-key columns when the key matches and
 * inserts the row otherwise. With 26, an InsertStatement becomes an INSERT that binds each value,
 * DEFAULT VALUES when it has no values, or an INSERT fed by its query for insert type 2.
 */
package app.settings

import app.schema.SqlColumn
import app.statement.InsertStatement
import app.support2.SqlWriter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import schema.SqlTable
import util.QueryOutput

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SqlStatementWriterTest {

    /**
     * A minimal table whose column sets are filled by Column's init; being LinkedHashSets, they
     * keep the order in which columns are created.
     */
    private class Table(override val name: String) : SqlTable {
        override val keyAttributes = LinkedHashSet<schema.SqlColumn>()
        override val attributes = LinkedHashSet<schema.SqlColumn>()
    }

    private class Column(override val name: String, override val table: Table, override val isKey: Boolean) : SqlColumn {
        /**
         * Each column registers itself with its table when it is built, so declaring id before
         * name fixes their order in the generated SQL.
         */
        init {
            table.attributes.add(this)
            if (isKey) table.keyAttributes.add(this)
        }
        override fun typeCode() = 0
        override fun expressionType() = 4
    }

    private val users = Table("users")
    private val id = Column("id", users, true)
    private val name = Column("name", users, false)

    @Test
    fun mergeUpdatesNonKeyColumnsAndInsertsMissingRows() {
        val output = QueryOutput(SqlWriter())
        // The linked map keeps id before name, which sets both the column order in the statement
        // and the parameter order 7, "Ann".
        SqlStatementWriter(0, 0).writeConfig(output, linkedMapOf(id to 7, name to "Ann"))
        assertEquals(
            "MERGE INTO users USING(VALUES(?, ?)) AS val(id, name) ON(users.id  = val.id) " +
                "WHEN MATCHED THEN UPDATE SET name  = val.name WHEN NOT MATCHED THEN INSERT(id, name) VALUES(val.id, val.name)",
            output.writer.toString())
        assertEquals(listOf<Any?>(7, "Ann"), output.parameters)
    }

    @Test
    fun insertBindsEachValueAndEmptyInsertUsesDefaults() {
        // This output also gets the table name list "users", unlike the one used for MERGE.
        val output = QueryOutput(SqlWriter(), listOf("users"))
        SqlStatementWriter(26, 0).writeConfig(output, object : InsertStatement {
            override val values = linkedMapOf(name to "Bo")
            override val insertType = 1
        })
        assertEquals("INSERT INTO users(name) VALUES(?)", output.writer.toString())
        assertEquals(listOf<Any?>("Bo"), output.parameters)

        val empty = QueryOutput(SqlWriter(), listOf("users"))
        SqlStatementWriter(26, 0).writeConfig(empty, object : InsertStatement {
            // With a null values map, the statement has no column list and uses DEFAULT VALUES.
            override val values: Map<*, *>? = null
            override val insertType = 1
        })
        assertEquals("INSERT INTO users DEFAULT VALUES", empty.writer.toString())

        // Another insert type takes its rows from its query.
        val select = QueryOutput(SqlWriter(), listOf("users"))
        SqlStatementWriter(26, 0).writeConfig(select, object : InsertStatement {
            override val values = linkedMapOf(name to "Bo")
            override val insertType = 2
            override val query = "SELECT name FROM guests"
        })
        // The text is trimmed before comparing, so whitespace around it does not matter.
        assertEquals("INSERT INTO users(name) SELECT name FROM guests", select.writer.toString().trim())
    }
}
