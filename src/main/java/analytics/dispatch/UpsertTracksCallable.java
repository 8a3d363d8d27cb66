/*
 * Runs the DAO's shared insertion adapter over the whole AnalyticsTrackLocal array in one
 * transaction and returns the List the adapter's g gives back.
 */
package analytics.dispatch;

import com.ixsafen.blazesdk.analytics.AnalyticsTrackLocal;

import java.util.List;
import java.util.concurrent.Callable;

public final class UpsertTracksCallable implements Callable {
    public final AnalyticsTrackDaoImpl dao;
    public final AnalyticsTrackLocal[] tracks;

    public UpsertTracksCallable(AnalyticsTrackDaoImpl analyticsTrackDaoImpl, AnalyticsTrackLocal[] analyticsTrackLocalArr) {
        this.dao = analyticsTrackDaoImpl;
        this.tracks = analyticsTrackLocalArr;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        AnalyticsTrackDaoImpl analyticsTrackDaoImpl = this.dao;
        analyticsTrackDaoImpl.database.beginTransaction();
        try {
            // A throw from g skips setTransactionSuccessful, so endTransaction rolls back the
            // entire batch rather than keeping earlier rows.
            List ids = analyticsTrackDaoImpl.insertAdapter.g(this.tracks);
            analyticsTrackDaoImpl.database.setTransactionSuccessful();
            return ids;
        } finally {
            analyticsTrackDaoImpl.database.endTransaction();
        }
    }
}
