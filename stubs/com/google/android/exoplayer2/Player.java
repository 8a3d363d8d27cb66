// Stands in for ExoPlayer 2's Player interface: the listener callbacks, playback states and position
// info the analytics listeners use, and the state, position and timeline the player views read.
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

    // With no engine, a stand-in player stays idle and empty unless an implementation says otherwise.
    default int getPlaybackState() { return STATE_IDLE; }
    default boolean getPlayWhenReady() { return false; }
    default void setPlayWhenReady(boolean playWhenReady) {}
    default void stop() {}
    default void clearMediaItems() {}
    /** Playback position in ms; a plain stand-in player stays at the start. */
    default long getCurrentPosition() { return 0; }
    default void seekTo(long positionMs) {}
    default Timeline getCurrentTimeline() { return Timeline.EMPTY; }
    default int getCurrentPeriodIndex() { return 0; }
    default void addListener(Listener listener) {}
    default void removeListener(Listener listener) {}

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
        default void onTracksChanged(Tracks tracks) {}
        default void onMetadata(com.google.android.exoplayer2.metadata.Metadata metadata) {}
    }
}
