/*
 * Supplies a SharedStatement that updates the response of one analytics_track row; parameter 1 is
 * the response and parameter 2 the id.
 */
package analytics.dispatch;

import androidx.room.RoomDatabase;
import app.room.SharedStatement;

public final class TrackUpdateResponseStatement extends SharedStatement {
    public TrackUpdateResponseStatement(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "UPDATE analytics_track SET response=? WHERE id = ?";
    }
}
