// Stands in for ExoPlayer 2's Player interface: the listener callbacks, playback states and position
// info the analytics listeners use.
package com.google.android.exoplayer2;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface Player {
    int STATE_IDLE = 1;
    int STATE_BUFFERING = 2;
    int STATE_READY = 3;
    int STATE_ENDED = 4;

    @Documented
    @Retention(RetentionPolicy.SOURCE)
    @interface State {}

    /** A plain stand-in player holds a single item. */
    default int getCurrentMediaItemIndex() { return 0; }

    /** Playback position in ms; a plain stand-in player stays at the start. */
    default long getCurrentPosition() { return 0; }

    final class PositionInfo {
        public final int mediaItemIndex;
        public final long positionMs;

        public PositionInfo(int mediaItemIndex, long positionMs) {
            this.mediaItemIndex = mediaItemIndex;
            this.positionMs = positionMs;
        }
    }

    interface Listener {
        default void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {}
        default void onPlaybackStateChanged(@State int playbackState) {}
        default void onPlayerError(PlaybackException error) {}
        default void onPositionDiscontinuity(PositionInfo oldPosition, PositionInfo newPosition, int reason) {}
    }
}
