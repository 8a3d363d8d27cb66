// Stands in for renamed library helpers: a counted item and the appender that writes key columns.
package helpers

import app.support2.SqlWriter
import schema.SqlColumn
import sql.PanelHost

interface CountedItem {
    fun count(): Int
}

/** Writes each item as a column name. */
class IndexedCallback(@JvmField val kind: Int) : PanelHost {
    override fun writeEntry(writer: SqlWriter, value: Any?) {
        writer.column(value as SqlColumn)
    }
}
