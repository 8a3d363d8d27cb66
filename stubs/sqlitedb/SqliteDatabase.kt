// Stands in for AndroidX sqlite's database interface (renamed) over a platform SQLiteDatabase.
package sqlitedb

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

class SqliteDatabase(private val db: SQLiteDatabase) {
    fun query(sql: String): Cursor = db.rawQuery(sql, null)

    fun execSql(sql: String) {
        db.execSQL(sql)
    }
}
