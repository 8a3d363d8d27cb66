/*
 * Declares the storage contract for analytics_do_not_track rows: read a limited batch, count them,
 * delete by ids and upsert an array, each taking a Continuation and returning Object.
 */
package analytics.dispatch;

import com.ixsafen.blazesdk.analytics.AnalyticsDoNotTrackLocal;

import java.util.List;

import kotlin.coroutines.Continuation;

public abstract class AnalyticsDoNotTrackDao {
    public abstract Object selectDoNotTracks(int limit, Continuation continuation);

    public abstract Object countDoNotTracks(Continuation continuation);

    public abstract Object deleteDoNotTracksByIds(List ids, Continuation continuation);

    public abstract Object upsertDoNotTracks(AnalyticsDoNotTrackLocal[] analyticsDoNotTrackLocalArr, Continuation continuation);
}
