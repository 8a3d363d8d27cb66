// Stands in for requery's QueryBuilder.Appender (renamed): writes one item of a list.
package sql

import app.support2.SqlWriter

interface PanelHost {
    fun writeEntry(writer: SqlWriter, value: Any?)
}
