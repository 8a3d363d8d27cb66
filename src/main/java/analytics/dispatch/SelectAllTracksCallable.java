/*
 * Converts the analytics_track rows of the given query into an ArrayList of AnalyticsTrackLocal in
 * cursor order, closing the cursor and releasing the statement in finally even when a read throws.
 */
package analytics.dispatch;

import android.database.Cursor;

import androidx.room.q_2;


import com.ixsafen.blazesdk.analytics.AnalyticsTrackLocal;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class SelectAllTracksCallable implements Callable {
    public final AnalyticsTrackDaoImpl dao;
    public final q_2 statement;

    public SelectAllTracksCallable(AnalyticsTrackDaoImpl analyticsTrackDaoImpl, q_2 query) {
        this.dao = analyticsTrackDaoImpl;
        this.statement = query;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        Cursor cursor = this.dao.database.query(this.statement, null);
        try {
            // Column positions are resolved once by name; a missing column throws
            // IllegalArgumentException before the loop starts.
            int idIndex = cursor.getColumnIndexOrThrow("id");
            int requestIndex = cursor.getColumnIndexOrThrow("request");
            int responseIndex = cursor.getColumnIndexOrThrow("response");
            int typeIndex = cursor.getColumnIndexOrThrow("type");
            ArrayList tracks = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                long id = cursor.getLong(idIndex);
                String eventType = null;
                String request = cursor.isNull(requestIndex) ? null : cursor.getString(requestIndex);
                String response = cursor.isNull(responseIndex) ? null : cursor.getString(responseIndex);
                if (!cursor.isNull(typeIndex)) {
                    eventType = cursor.getString(typeIndex);
                }
                // The type column fills the fourth constructor argument, and NULL in request,
                // response or type arrives as null; e.g. (8, NULL, 'ok', NULL) gives id 8, null,
                // ok, null.
                tracks.add(new AnalyticsTrackLocal(id, request, response, eventType));
            }
            return tracks;
        } finally {
            cursor.close();
            this.statement.release();
        }
    }
}
