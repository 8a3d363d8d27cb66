// Stands in for the (renamed) Media3 ExoPlayer, a player engine that loads, decodes and shows nothing: it plays the
// media item it is given on its own clock (the system uptime). Prepared, it is READY; while it plays once ready its
// position moves with the clock; at the item's length it ENDS (or starts again when it repeats). Listeners hear each
// state. A seek moves the position within the item. Released, its clock stops and its listeners go.
package V1;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class D_2 implements n {
    public static final int STATE_IDLE = 1;
    public static final int STATE_BUFFERING = 2;
    public static final int STATE_READY = 3;
    public static final int STATE_ENDED = 4;

    public interface Listener {
        void onPlaybackStateChanged(int state);
    }

    /** The player's internal side, whose handler takes its settings. */
    public static final class InternalPlayer {
        public final common.HandlerWrapper handler = new common.HandlerWrapper();
    }

    public final InternalPlayer internalPlayer = new InternalPlayer();
    public boolean pauseAtEndOfMediaItems;
    private int repeatMode;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private final Runnable end = this::onEnd;
    private MediaItem mediaItem;
    private int state = STATE_IDLE;
    private boolean playWhenReady;
    private long positionMs;
    // Clock time the position last moved from, or -1 while it stands.
    private long movingSince = -1;

    public D_2(engine.PlayerBuilder builder) {
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
    }

    public void verifyApplicationThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) throw new IllegalStateException("Player is accessed on the wrong thread");
    }

    @Override
    public void setMediaItem(MediaItem mediaItem) {
        this.mediaItem = mediaItem;
        movingSince = -1;
        positionMs = 0;
        setState(STATE_IDLE);
    }

    @Override
    public void prepare() {
        if (mediaItem != null) setState(STATE_READY);
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        positionMs = v();
        this.playWhenReady = playWhenReady;
        schedule();
    }

    @Override
    public void j(long positionMs, int command) {
        long duration = A();
        this.positionMs = Math.max(0, duration > 0 ? Math.min(positionMs, duration) : positionMs);
        if (state == STATE_ENDED && this.positionMs < duration) setState(STATE_READY);
        else schedule();
    }

    @Override
    public boolean h() {
        return playWhenReady && state == STATE_READY;
    }

    @Override
    public long v() {
        long moved = movingSince < 0 ? 0 : SystemClock.uptimeMillis() - movingSince;
        long duration = A();
        return duration > 0 ? Math.min(positionMs + moved, duration) : positionMs + moved;
    }

    @Override
    public long A() {
        return mediaItem == null ? 0 : mediaItem.durationMs;
    }

    @Override
    public MediaItem c() {
        return mediaItem;
    }

    /** The clock stops and the listeners go; the player is not used again. */
    @Override
    public void release() {
        handler.removeCallbacks(end);
        listeners.clear();
    }

    private void setState(int state) {
        positionMs = v();
        this.state = state;
        schedule();
        for (Listener listener : listeners) listener.onPlaybackStateChanged(state);
    }

    // The position moves from now while the item plays, and its end comes when the rest of it has played.
    private void schedule() {
        handler.removeCallbacks(end);
        movingSince = h() ? SystemClock.uptimeMillis() : -1;
        if (h() && A() > 0) handler.postDelayed(end, A() - positionMs);
    }

    private void onEnd() {
        positionMs = A();
        if (repeatMode != 0) {
            positionMs = 0;
            schedule();
        } else {
            setState(STATE_ENDED);
        }
    }
}
