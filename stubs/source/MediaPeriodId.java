// Stands in for ExoPlayer 2's MediaSource.MediaPeriodId (renamed): identifies one media period of a source.
package source;

public class MediaPeriodId {
    public final Object periodUid;

    public MediaPeriodId(Object periodUid) {
        this.periodUid = periodUid;
    }
}
