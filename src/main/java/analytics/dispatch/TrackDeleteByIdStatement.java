/*
 * Supplies a SharedStatement whose SQL removes the single analytics_track row whose id fills its
 * one parameter.
 */
package analytics.dispatch;

import androidx.room.RoomDatabase;
import app.room.SharedStatement;

public final class TrackDeleteByIdStatement extends SharedStatement {
    public TrackDeleteByIdStatement(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM analytics_track WHERE id = ?";
    }
}
