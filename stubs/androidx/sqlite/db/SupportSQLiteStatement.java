// Stands in for AndroidX sqlite's SupportSQLiteStatement: a compiled statement over a platform
// SQLiteStatement (binds by 1-based index, then runs).
package androidx.sqlite.db;

import android.database.sqlite.SQLiteStatement;

public class SupportSQLiteStatement {
  private final SQLiteStatement delegate;

  public SupportSQLiteStatement(SQLiteStatement delegate) {
    this.delegate = delegate;
  }

  public void bindNull(int index) {
    delegate.bindNull(index);
  }

  public void bindLong(int index, long value) {
    delegate.bindLong(index, value);
  }

  public void bindString(int index, String value) {
    delegate.bindString(index, value);
  }

  public int executeUpdateDelete() {
    return delegate.executeUpdateDelete();
  }

  public long executeInsert() {
    return delegate.executeInsert();
  }
}
