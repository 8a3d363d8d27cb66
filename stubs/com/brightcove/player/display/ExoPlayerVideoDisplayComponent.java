// Stands in for Brightcove's ExoPlayer display: buffer and bitrate settings are kept, and a video set
// on it gets a plain player (no media engine) that keeps its play flag and volume and tells its listeners.
package com.brightcove.player.display;

import com.brightcove.player.config.LoadControlConfig;
import com.brightcove.player.model.Video;
import com.google.android.exoplayer2.ExoPlayer;

import java.util.ArrayList;
import java.util.List;

public class ExoPlayerVideoDisplayComponent extends VideoDisplayComponent {
    private LoadControlConfig loadControlConfig;
    private int peakBitrate;
    private ExoPlayer exoPlayer;

    /** A video opens a new player; none (null) releases it. */
    @Override
    public void setCurrentVideo(Video video) {
        super.setCurrentVideo(video);
        exoPlayer = video == null ? null : new PlainPlayer();
    }

    public ExoPlayer getExoPlayer() { return exoPlayer; }

    public void setLoadControlConfig(LoadControlConfig config) { loadControlConfig = config; }

    public LoadControlConfig getLoadControlConfig() { return loadControlConfig; }

    public void setPeakBitrate(int bitrate) { peakBitrate = bitrate; }

    public int getPeakBitrate() { return peakBitrate; }

    /** Ready as soon as it has its video; stopping makes it idle. */
    private static final class PlainPlayer implements ExoPlayer, ExoPlayer.AudioComponent {
        private final List<Listener> listeners = new ArrayList<>();
        private boolean playWhenReady;
        private int state = STATE_READY;
        private float volume = 1f;

        @Override public int getPlaybackState() { return state; }
        @Override public boolean getPlayWhenReady() { return playWhenReady; }

        @Override
        public void setPlayWhenReady(boolean value) {
            if (playWhenReady == value) return;
            playWhenReady = value;
            for (Listener l : new ArrayList<>(listeners)) l.onPlayWhenReadyChanged(value, 1);
        }

        @Override
        public void stop() {
            state = STATE_IDLE;
            for (Listener l : new ArrayList<>(listeners)) l.onPlaybackStateChanged(STATE_IDLE);
        }

        @Override public void addListener(Listener listener) { listeners.add(listener); }
        @Override public void removeListener(Listener listener) { listeners.remove(listener); }
        @Override public AudioComponent getAudioComponent() { return this; }
        @Override public void setVolume(float value) { volume = value; }
        @Override public float getVolume() { return volume; }
    }
}
