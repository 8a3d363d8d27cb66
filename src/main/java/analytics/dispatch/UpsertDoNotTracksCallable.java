/*
 * Writes an array of AnalyticsDoNotTrackLocal through the DAO's shared insertion adapter inside
 * one transaction and returns the List produced by the adapter's g.
 */
package analytics.dispatch;

import com.ixsafen.blazesdk.analytics.AnalyticsDoNotTrackLocal;

import java.util.List;
import java.util.concurrent.Callable;

public final class UpsertDoNotTracksCallable implements Callable {
    public final AnalyticsDoNotTrackDaoImpl dao;
    public final AnalyticsDoNotTrackLocal[] tracks;

    public UpsertDoNotTracksCallable(AnalyticsDoNotTrackDaoImpl analyticsDoNotTrackDaoImpl, AnalyticsDoNotTrackLocal[] analyticsDoNotTrackLocalArr) {
        this.dao = analyticsDoNotTrackDaoImpl;
        this.tracks = analyticsDoNotTrackLocalArr;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        AnalyticsDoNotTrackDaoImpl analyticsDoNotTrackDaoImpl = this.dao;
        analyticsDoNotTrackDaoImpl.database.beginTransaction();
        try {
            // If g throws, setTransactionSuccessful never runs and endTransaction in finally rolls
            // back every row of this batch, not only the failing one.
            List ids = analyticsDoNotTrackDaoImpl.insertAdapter.g(this.tracks);
            analyticsDoNotTrackDaoImpl.database.setTransactionSuccessful();
            return ids;
        } finally {
            analyticsDoNotTrackDaoImpl.database.endTransaction();
        }
    }
}
