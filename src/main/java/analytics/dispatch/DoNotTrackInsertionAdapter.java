/*
 * Maps an AnalyticsDoNotTrackLocal onto an INSERT OR REPLACE into analytics_do_not_track: b
 * returns the SQL and d binds one entity's id, request, response and event type, in that order.
 */
package analytics.dispatch;

import androidx.room.RoomDatabase;
import androidx.room.g_2;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.ixsafen.blazesdk.analytics.AnalyticsDoNotTrackLocal;

public final class DoNotTrackInsertionAdapter extends g_2 {
    public DoNotTrackInsertionAdapter(RoomDatabase database) {
        super(database, 1);
    }

    @Override
    public final String b() {
        // nullif(?, 0) writes NULL when the id is 0, while an id such as 7 is stored as 7 and OR
        // REPLACE overwrites any row it conflicts with.
        return "INSERT OR REPLACE INTO `analytics_do_not_track` (`id`,`request`,`response`,`type`) VALUES (nullif(?, 0),?,?,?)";
    }

    @Override // androidx.room.g_2
    public final void d(SupportSQLiteStatement statement, Object obj) {
        AnalyticsDoNotTrackLocal analyticsDoNotTrackLocal = (AnalyticsDoNotTrackLocal) obj;
        statement.bindLong(1, analyticsDoNotTrackLocal.getId());
        // Null strings are bound as SQL NULL.
        if (analyticsDoNotTrackLocal.getRequest() == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, analyticsDoNotTrackLocal.getRequest());
        }
        if (analyticsDoNotTrackLocal.getResponse() == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, analyticsDoNotTrackLocal.getResponse());
        }
        if (analyticsDoNotTrackLocal.getEventType() == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, analyticsDoNotTrackLocal.getEventType());
        }
    }
}
