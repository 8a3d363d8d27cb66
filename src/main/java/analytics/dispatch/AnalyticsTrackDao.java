package analytics.dispatch;

import com.ixsafen.blazesdk.analytics.AnalyticsTrackLocal;

import java.util.List;

/**
 * Suspend-style methods: each takes the caller's continuation and returns either the result or a
 * suspension marker.
 */
public abstract class AnalyticsTrackDao {
    public abstract Object selectTracks(int limit, TouchState continuation);

    public abstract Object countTracks(TouchState continuation);

    public abstract Object deleteByIds(List ids, TouchState continuation);

    public abstract Object upsertTracks(AnalyticsTrackLocal[] analyticsTrackLocalArr, UpsertContinuation continuation);
}
