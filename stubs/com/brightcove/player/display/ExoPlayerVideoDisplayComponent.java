// Stands in for Brightcove's ExoPlayer display: buffer and bitrate settings are kept, and a video set
// on it gets a plain player (no media engine) that keeps its play flag and volume and tells its listeners.
// The player plays the video on its own clock (the system uptime): while it plays once ready its position
// moves with the clock, and at the video's length (its duration, where given) it ENDS. A seek moves it.
// As an engine's first load does, a set video's source is requested once (a plain HttpURLConnection, off
// the main thread) and the body dropped; nothing is decoded.
package com.brightcove.player.display;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.brightcove.player.config.LoadControlConfig;
import com.brightcove.player.model.Video;
import com.google.android.exoplayer2.ExoPlayer;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ExoPlayerVideoDisplayComponent extends VideoDisplayComponent {
    private LoadControlConfig loadControlConfig;
    private int peakBitrate;
    private ExoPlayer exoPlayer;

    /** A video opens a new player on its length and loads its source; none (null) releases it. */
    @Override
    public void setCurrentVideo(Video video) {
        super.setCurrentVideo(video);
        if (exoPlayer != null) ((PlainPlayer) exoPlayer).release();
        exoPlayer = video == null ? null : new PlainPlayer(video.getDurationLong());
        if (video != null) load(video.getSourceCollections().values().iterator().next().getSources().iterator().next().getUrl());
    }

    // The first load: the source is requested off the main thread and its body dropped.
    private static void load(String url) {
        new Thread(() -> {
            try {
                new URL(url).openStream().close();
            } catch (IOException ignored) {
            }
        }).start();
    }

    public ExoPlayer getExoPlayer() { return exoPlayer; }

    public void setLoadControlConfig(LoadControlConfig config) { loadControlConfig = config; }

    public LoadControlConfig getLoadControlConfig() { return loadControlConfig; }

    public void setPeakBitrate(int bitrate) { peakBitrate = bitrate; }

    public int getPeakBitrate() { return peakBitrate; }

    /** Ready as soon as it has its video; stopping makes it idle. */
    private static final class PlainPlayer implements ExoPlayer, ExoPlayer.AudioComponent {
        private final List<Listener> listeners = new ArrayList<>();
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final Runnable end = this::onEnd;
        private final long durationMs;
        private boolean playWhenReady;
        private int state = STATE_READY;
        private float volume = 1f;
        private long positionMs;
        // Clock time the position last moved from, or -1 while it stands.
        private long movingSince = -1;

        PlainPlayer(long durationMs) {
            this.durationMs = durationMs;
        }

        @Override public int getPlaybackState() { return state; }
        @Override public boolean getPlayWhenReady() { return playWhenReady; }

        @Override
        public void setPlayWhenReady(boolean value) {
            if (playWhenReady == value) return;
            positionMs = getCurrentPosition();
            playWhenReady = value;
            schedule();
            for (Listener l : new ArrayList<>(listeners)) l.onPlayWhenReadyChanged(value, 1);
        }

        @Override
        public void stop() {
            setState(STATE_IDLE);
        }

        @Override
        public void seekTo(long position) {
            positionMs = Math.max(0, durationMs > 0 ? Math.min(position, durationMs) : position);
            if (state == STATE_ENDED && positionMs < durationMs) setState(STATE_READY);
            else schedule();
        }

        @Override
        public long getCurrentPosition() {
            long moved = movingSince < 0 ? 0 : SystemClock.uptimeMillis() - movingSince;
            return durationMs > 0 ? Math.min(positionMs + moved, durationMs) : positionMs + moved;
        }

        void release() {
            handler.removeCallbacks(end);
        }

        private void setState(int value) {
            positionMs = getCurrentPosition();
            state = value;
            schedule();
            for (Listener l : new ArrayList<>(listeners)) l.onPlaybackStateChanged(value);
        }

        // The position moves from now while the video plays, and its end comes when the rest of it has played.
        private void schedule() {
            handler.removeCallbacks(end);
            boolean moving = playWhenReady && state == STATE_READY;
            movingSince = moving ? SystemClock.uptimeMillis() : -1;
            if (moving && durationMs > 0) handler.postDelayed(end, durationMs - positionMs);
        }

        private void onEnd() {
            positionMs = durationMs;
            setState(STATE_ENDED);
        }

        @Override public void addListener(Listener listener) { if (!listeners.contains(listener)) listeners.add(listener); }
        @Override public void removeListener(Listener listener) { listeners.remove(listener); }
        @Override public AudioComponent getAudioComponent() { return this; }
        @Override public void setVolume(float value) { volume = value; }
        @Override public float getVolume() { return volume; }
    }
}
