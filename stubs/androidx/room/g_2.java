// Stands in for Room's entity insertion adapter (renamed g_2): b gives the INSERT, d binds one
// entity, g inserts each and returns the row ids.
package androidx.room;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public abstract class g_2 {
    private final RoomDatabase database;

    public g_2(RoomDatabase database, int version) {
        this.database = database;
    }

    public abstract String b();

    public abstract void d(SupportSQLiteStatement statement, Object entity);

    public final List<Long> g(Object[] entities) {
        SupportSQLiteStatement statement = database.compileStatement(b());
        List<Long> ids = new ArrayList<>(entities.length);
        for (Object entity : entities) {
            d(statement, entity);
            ids.add(statement.executeInsert());
        }
        return ids;
    }
}
