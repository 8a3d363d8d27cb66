// Stands in for requery's upsert SET appender (renamed): each column takes the value the insert proposed.
package app.settings

import app.support2.SqlWriter
import schema.SqlColumn
import sql.PanelHost

class ListAppender(val kind: Int) : PanelHost {
    override fun writeEntry(writer: SqlWriter, value: Any?) {
        val column = value as SqlColumn
        writer.column(column)
        writer.append("= EXCLUDED." + column.name, false)
    }
}
