// Stands in for the (renamed) Media3 ExoPlayer: a plain player with no media engine that keeps its position and duration.
package V1;

public class D_2 implements n {
    private long positionMs;
    private long durationMs;
    private boolean playing;
    private MediaItem mediaItem;

    public D_2(long durationMs) {
        this.durationMs = durationMs;
    }

    @Override
    public void j(long positionMs, int command) {
        this.positionMs = Math.max(0, durationMs > 0 ? Math.min(positionMs, durationMs) : positionMs);
    }

    @Override
    public boolean h() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    @Override
    public long v() {
        return positionMs;
    }

    @Override
    public long A() {
        return durationMs;
    }

    public void setMediaItem(MediaItem mediaItem) {
        this.mediaItem = mediaItem;
    }

    @Override
    public MediaItem c() {
        return mediaItem;
    }
}
