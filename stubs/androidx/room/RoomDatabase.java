// Stands in for Room's RoomDatabase over a platform SQLiteDatabase: close lock, transaction state,
// open helper, compiled statements (off the main thread), transactions and raw queries.
package androidx.room;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import androidx.sqlite.db.SupportSQLiteStatement;

import common.SqlQuery;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import openhelper.OpenHelper;

public class RoomDatabase {
  private final ReentrantLock closeLock = new ReentrantLock();
  private final OpenHelper openHelper;

  public RoomDatabase(OpenHelper openHelper) {
    this.openHelper = openHelper;
  }

  public Lock getCloseLock$room_runtime_release() {
    return closeLock;
  }

  public OpenHelper getOpenHelper() {
    return openHelper;
  }

  public boolean inTransaction() {
    return openHelper.openDatabase().inTransaction();
  }

  /** Throws when called on the main thread, where database work is not allowed. */
  public void assertNotMainThread() {
    if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
      throw new IllegalStateException("Cannot access database on the main thread since it may potentially lock the UI for a long period of time.");
    }
  }

  public SupportSQLiteStatement compileStatement(String sql) {
    assertNotMainThread();
    return new SupportSQLiteStatement(openHelper.openDatabase().compileStatement(sql));
  }

  public Cursor query(SqlQuery query, android.os.CancellationSignal signal) {
    return query(query);
  }

  public Cursor query(SqlQuery query) {
    SQLiteDatabase db = openHelper.openDatabase();
    return db.rawQuery(query.sql, null);
  }

  public void beginTransaction() {
    openHelper.openDatabase().beginTransaction();
  }

  public void setTransactionSuccessful() {
    openHelper.openDatabase().setTransactionSuccessful();
  }

  public void endTransaction() {
    openHelper.openDatabase().endTransaction();
  }

  /** Runs a query with its bound arguments. */
  public Cursor query(q_2 query, android.os.CancellationSignal signal) {
    return openHelper.openDatabase().rawQuery(query.sql, query.args, signal);
  }
}
