/*
 * Forwards queries and deletes to an open SQLite database.
 */
package metrics

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

/** The audience metrics store: queries and deletes with bound arguments. */
class MetricsDatabase(@JvmField val db: SQLiteDatabase) {
    fun query(table: String, columns: Array<String>, selection: String?, selectionArgs: Array<String>?, orderBy: String?): Cursor =
        db.query(table, columns, selection, selectionArgs, null, null, orderBy)

    /**
     * Takes its arguments before the clause, unlike the platform call, and returns the count of
     * deleted rows.
     */
    fun delete(table: String, whereArgs: Array<String>, whereClause: String): Int = db.delete(table, whereClause, whereArgs)
}
