/*
 * Supplies a SharedStatement whose SQL deletes the one analytics_do_not_track row whose id is
 * bound to its only parameter.
 */
package analytics.dispatch;

import androidx.room.RoomDatabase;
import app.room.SharedStatement;

public final class DoNotTrackDeleteByIdStatement extends SharedStatement {
    public DoNotTrackDeleteByIdStatement(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM analytics_do_not_track WHERE id = ?";
    }
}
