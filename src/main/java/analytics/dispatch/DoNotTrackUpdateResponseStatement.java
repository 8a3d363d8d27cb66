/*
 * Supplies a SharedStatement setting one analytics_do_not_track row's response; parameter 1 is the
 * new response, parameter 2 the row id.
 */
package analytics.dispatch;

import androidx.room.RoomDatabase;
import app.room.SharedStatement;

public final class DoNotTrackUpdateResponseStatement extends SharedStatement {
    public DoNotTrackUpdateResponseStatement(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "UPDATE analytics_do_not_track SET response=? WHERE id = ?";
    }
}
