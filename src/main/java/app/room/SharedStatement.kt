/*
 * Shares one compiled SQLite statement among callers. The first acquire compiles and caches it,
 * and it stays claimed until release. Concurrent callers meanwhile get uncached statements
 * compiled on demand.
 */
package app.room

import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import java.util.concurrent.atomic.AtomicBoolean

abstract class SharedStatement {

    /**
     * Callers using the no-argument constructor must assign this before acquire, or lateinit
     * access throws.
     */
    lateinit var database: RoomDatabase

    constructor(database: RoomDatabase) {
        this.database = database
    }

    constructor()

    val inUse: AtomicBoolean = AtomicBoolean(false)

    val statement = lazy { database.compileStatement(createQuery()) }

    abstract fun createQuery(): String

    // Hands out the cached statement unless it is already in use; otherwise compiles a fresh one.
    open fun acquire(): SupportSQLiteStatement {
        database.assertNotMainThread()
        // compareAndSet lets exactly one caller claim the cached statement, even under concurrent
        // acquires.
        return if (inUse.compareAndSet(false, true)) {
            statement.value
        } else {
            database.compileStatement(createQuery())
        }
    }

    open fun release(statement: SupportSQLiteStatement) {
        // Identity comparison means releasing a freshly compiled statement leaves inUse untouched,
        // and reading value here compiles the cached statement if it was never created.
        if (statement === this.statement.value) {
            inUse.set(false)
        }
    }
}
