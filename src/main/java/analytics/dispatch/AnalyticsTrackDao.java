/*
 * Declares storage for analytics_track rows: limited read, count, deletion by ids and array
 * upsert, each taking a Continuation and returning Object.
 */
package analytics.dispatch;

import com.ixsafen.blazesdk.analytics.AnalyticsTrackLocal;

import java.util.List;

import kotlin.coroutines.Continuation;

public abstract class AnalyticsTrackDao {
    public abstract Object selectTracks(int limit, Continuation continuation);

    public abstract Object countTracks(Continuation continuation);

    public abstract Object deleteByIds(List ids, Continuation continuation);

    public abstract Object upsertTracks(AnalyticsTrackLocal[] analyticsTrackLocalArr, Continuation continuation);
}
