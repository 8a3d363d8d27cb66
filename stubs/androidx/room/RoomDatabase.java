// Stands in for Room's RoomDatabase over a platform SQLiteDatabase: close lock, transaction state,
// open helper and raw queries.
package androidx.room;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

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

  public Cursor query(SqlQuery query, android.os.CancellationSignal signal) {
    return query(query);
  }

  public Cursor query(SqlQuery query) {
    SQLiteDatabase db = openHelper.openDatabase();
    return db.rawQuery(query.sql, null);
  }
}
