// Stands in for the (renamed) Media3 MediaItem: the media id a, and the length its metadata gives (ms, 0 when unknown).
package V1;

public class MediaItem {
    public final String a;
    public final long durationMs;

    public MediaItem(String mediaId) {
        this(mediaId, 0);
    }

    public MediaItem(String mediaId, long durationMs) {
        this.a = mediaId;
        this.durationMs = durationMs;
    }
}
