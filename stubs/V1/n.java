// Stands in for the (renamed) Media3 Player interface: j seeks, h is-playing, v position, A duration,
// c the current media item; the item to play, prepare, whether to play once ready, and release.
package V1;

public interface n {
    void j(long positionMs, int command);

    boolean h();

    long v();

    long A();

    MediaItem c();

    void setMediaItem(MediaItem mediaItem);

    void prepare();

    void setPlayWhenReady(boolean playWhenReady);

    void release();
}
