/*
 * Binds AnalyticsTrackLocal values into an INSERT OR REPLACE on analytics_track; b gives the SQL
 * and d fills its four parameters from one entity.
 */
package analytics.dispatch;

import androidx.room.RoomDatabase;
import androidx.room.g_2;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.ixsafen.blazesdk.analytics.AnalyticsTrackLocal;

public final class TrackInsertionAdapter extends g_2 {
    public TrackInsertionAdapter(RoomDatabase database) {
        super(database, 1);
    }

    @Override
    public final String b() {
        // Because of nullif(?, 0), an id of 0 is stored as NULL; a nonzero id like 15 is kept, and
        // OR REPLACE overwrites any conflicting row.
        return "INSERT OR REPLACE INTO `analytics_track` (`id`,`request`,`response`,`type`) VALUES (nullif(?, 0),?,?,?)";
    }

    @Override // androidx.room.g_2
    public final void d(SupportSQLiteStatement statement, Object obj) {
        AnalyticsTrackLocal analyticsTrackLocal = (AnalyticsTrackLocal) obj;
        statement.bindLong(1, analyticsTrackLocal.getId());
        if (analyticsTrackLocal.getRequest() == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, analyticsTrackLocal.getRequest());
        }
        if (analyticsTrackLocal.getResponse() == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, analyticsTrackLocal.getResponse());
        }
        // Any null string, here the event type, is bound as SQL NULL.
        if (analyticsTrackLocal.getEventType() == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, analyticsTrackLocal.getEventType());
        }
    }
}
