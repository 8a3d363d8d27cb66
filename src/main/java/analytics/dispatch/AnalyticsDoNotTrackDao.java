package analytics.dispatch;

import com.ixsafen.blazesdk.analytics.AnalyticsDoNotTrackLocal;

import java.util.List;

/**
 * Same contract as AnalyticsTrackDao, for analytics_do_not_track. Each method returns either the
 * result or a suspension marker.
 */
public abstract class AnalyticsDoNotTrackDao {
    public abstract Object selectDoNotTracks(int limit, Plugin continuation);

    public abstract Object countDoNotTracks(Plugin continuation);

    public abstract Object deleteDoNotTracksByIds(List ids, Plugin continuation);

    public abstract Object upsertDoNotTracks(AnalyticsDoNotTrackLocal[] analyticsDoNotTrackLocalArr, UpsertContinuation continuation);
}
