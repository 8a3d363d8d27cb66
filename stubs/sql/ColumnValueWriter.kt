// Stand-in for requery's column value writer (renamed in this build).
package sql

interface ColumnValueWriter {
    fun write(column: Any?, value: Any?)
}
