/*
 * Implements the analytics_track DAO on a RoomDatabase through per-call Callables that keep a
 * reference to this object for its database and insertAdapter. Reads (selectTracks, countTracks)
 * go to e_2.b together with a new CancellationSignal and the continuation; writes (deleteByIds,
 * upsertTracks) go to e_2.c with the continuation. Query release and transaction handling live
 * inside the Callables.
 */
package analytics.dispatch;

import android.os.CancellationSignal;

import androidx.room.e_2;
import androidx.room.RoomDatabase;
import androidx.room.q_2;

import com.ixsafen.blazesdk.analytics.AnalyticsTrackLocal;

import java.util.List;

import kotlin.coroutines.Continuation;

public final class AnalyticsTrackDaoImpl extends AnalyticsTrackDao {
    public final RoomDatabase database;
    /**
     * Reused by every UpsertTracksCallable built here.
     */
    public final TrackInsertionAdapter insertAdapter;

    public AnalyticsTrackDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new TrackInsertionAdapter(database);
        // These statements are created but never kept.
        new TrackUpdateResponseStatement(database);
        new TrackDeleteByIdStatement(database);
    }

    @Override // analytics.dispatch.AnalyticsTrackDao
    public final Object selectTracks(int limit, Continuation continuation) {
        q_2 query = q_2.b(1, "SELECT * FROM analytics_track ORDER BY id ASC LIMIT ?");
        // The SQL orders by id ascending and caps rows at limit, so limit 20 yields up to 20 rows
        // with the lowest ids and 0 yields an empty list.
        query.U(1, (long) limit);
        return e_2.b(this.database, new CancellationSignal(), new SelectAllTracksCallable(this, query), continuation);
    }

    @Override // analytics.dispatch.AnalyticsTrackDao
    public final Object countTracks(Continuation continuation) {
        return e_2.b(this.database, new CancellationSignal(), new CountTracksCallable(this, q_2.b(0, "SELECT COUNT(id) FROM analytics_track")), continuation);
    }

    @Override // analytics.dispatch.AnalyticsTrackDao
    public final Object deleteByIds(List ids, Continuation continuation) {
        return e_2.c(this.database, new DeleteTracksByIdsCallable(this, ids), continuation);
    }

    @Override // analytics.dispatch.AnalyticsTrackDao
    public final Object upsertTracks(AnalyticsTrackLocal[] analyticsTrackLocalArr, Continuation continuation) {
        return e_2.c(this.database, new UpsertTracksCallable(this, analyticsTrackLocalArr), continuation);
    }
}
