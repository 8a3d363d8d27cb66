// Stands in for AndroidX sqlite's open helper (renamed openhelper.OpenHelper): opens the platform database once.
package openhelper;

import android.database.sqlite.SQLiteDatabase;

public class OpenHelper {
  private final String path;
  private SQLiteDatabase db;

  /** path null opens an in-memory database. */
  public OpenHelper(String path) {
    this.path = path;
  }

  public synchronized SQLiteDatabase openDatabase() {
    if (db == null || !db.isOpen()) {
      db = path == null ? SQLiteDatabase.create(null) : SQLiteDatabase.openOrCreateDatabase(path, null);
    }
    return db;
  }
}
