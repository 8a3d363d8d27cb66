// Stands in for the (renamed) Media3 MediaItem: the media id a.
package V1;

public class MediaItem {
    public final String a;

    public MediaItem(String mediaId) {
        this.a = mediaId;
    }
}
