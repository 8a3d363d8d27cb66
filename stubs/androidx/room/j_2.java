// Stands in for Room's InvalidationTracker (renamed j_2): database a, initialised check a(), pending
// refresh flag e, observers i (observer -> wrapper, guarded by itself) and cleanup statement g.
package androidx.room;

import android.database.sqlite.SQLiteStatement;

import java.util.LinkedHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class j_2 {
  public final RoomDatabase a;
  public final AtomicBoolean e = new AtomicBoolean(false);
  public final LinkedHashMap<Object, i_2> i = new LinkedHashMap<>();
  public SQLiteStatement g;

  public j_2(RoomDatabase database) {
    this.a = database;
  }

  /** Creates the modification log and its cleanup statement on first use; false if the database is closed. */
  public boolean a() {
    if (!a.getOpenHelper().openDatabase().isOpen()) {
      return false;
    }
    if (g == null) {
      a.getOpenHelper().openDatabase().execSQL(
          "CREATE TEMP TABLE IF NOT EXISTS room_table_modification_log (table_id INTEGER PRIMARY KEY, invalidated INTEGER NOT NULL DEFAULT 0)");
      g = a.getOpenHelper().openDatabase().compileStatement(
          "UPDATE room_table_modification_log SET invalidated = 0 WHERE invalidated = 1");
    }
    return true;
  }
}
