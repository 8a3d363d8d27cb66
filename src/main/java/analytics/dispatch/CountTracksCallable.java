/*
 * Returns the analytics_track row count as an Integer, read from column 0 of the first row of the
 * DAO's COUNT query.
 */
package analytics.dispatch;

import android.database.Cursor;

import androidx.room.q_2;


import java.util.concurrent.Callable;

public final class CountTracksCallable implements Callable {
    public final AnalyticsTrackDaoImpl dao;
    public final q_2 statement;

    public CountTracksCallable(AnalyticsTrackDaoImpl analyticsTrackDaoImpl, q_2 query) {
        this.dao = analyticsTrackDaoImpl;
        this.statement = query;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        Cursor cursor = this.dao.database.query(this.statement, null);
        try {
            // An empty cursor gives 0; finally closes the cursor and releases the statement even
            // if reading throws.
            if (cursor.moveToFirst()) {
                return Integer.valueOf(cursor.getInt(0));
            }
            return 0;
        } finally {
            cursor.close();
            this.statement.release();
        }
    }
}
