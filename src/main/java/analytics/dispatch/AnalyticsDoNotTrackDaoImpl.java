/*
 * Backs the do-not-track DAO with a RoomDatabase: each method wraps its work in a Callable that
 * holds this object and reaches its database or insertAdapter. Select and count build a query,
 * pass it to their Callable and hand that to e_2.b with a fresh CancellationSignal and the
 * continuation; delete and upsert hand their Callable and the continuation to e_2.c. Each Callable
 * releases its query or ends its transaction itself.
 */
package analytics.dispatch;

import android.os.CancellationSignal;

import androidx.room.e_2;
import androidx.room.RoomDatabase;
import androidx.room.q_2;

import com.ixsafen.blazesdk.analytics.AnalyticsDoNotTrackLocal;

import java.util.List;

import kotlin.coroutines.Continuation;

public final class AnalyticsDoNotTrackDaoImpl extends AnalyticsDoNotTrackDao {
    public final RoomDatabase database;
    /**
     * Shared by every upsert Callable made here.
     */
    public final DoNotTrackInsertionAdapter insertAdapter;

    public AnalyticsDoNotTrackDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new DoNotTrackInsertionAdapter(database);
        // These statements are created but never kept.
        new DoNotTrackUpdateResponseStatement(database);
        new DoNotTrackDeleteByIdStatement(database);
    }

    @Override // analytics.dispatch.AnalyticsDoNotTrackDao
    public final Object selectDoNotTracks(int limit, Continuation continuation) {
        q_2 query = q_2.b(1, "SELECT * FROM analytics_do_not_track ORDER BY id ASC LIMIT ?");
        // The SQL orders by id ascending and caps rows at limit, so limit 50 gives at most the 50
        // rows with the lowest ids.
        query.U(1, (long) limit);
        return e_2.b(this.database, new CancellationSignal(), new SelectAllDoNotTracksCallable(this, query), continuation);
    }

    @Override // analytics.dispatch.AnalyticsDoNotTrackDao
    public final Object countDoNotTracks(Continuation continuation) {
        return e_2.b(this.database, new CancellationSignal(), new CountDoNotTracksCallable(this, q_2.b(0, "SELECT COUNT(id) FROM analytics_do_not_track")), continuation);
    }

    @Override // analytics.dispatch.AnalyticsDoNotTrackDao
    public final Object deleteDoNotTracksByIds(List ids, Continuation continuation) {
        return e_2.c(this.database, new DeleteDoNotTracksByIdsCallable(this, ids), continuation);
    }

    @Override // analytics.dispatch.AnalyticsDoNotTrackDao
    public final Object upsertDoNotTracks(AnalyticsDoNotTrackLocal[] analyticsDoNotTrackLocalArr, Continuation continuation) {
        return e_2.c(this.database, new UpsertDoNotTracksCallable(this, analyticsDoNotTrackLocalArr), continuation);
    }
}
