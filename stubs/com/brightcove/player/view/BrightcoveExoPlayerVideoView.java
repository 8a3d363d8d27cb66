// Stands in for Brightcove's ExoPlayer video view: a plain player that keeps its videos, the current
// video, position and playing state, and emits the SDK's events on its emitter; no media engine here.
// The display's player plays the current video on its clock: while it plays, progress goes out each
// second, and at the video's end completed does.
package com.brightcove.player.view;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.MediaController;

import com.brightcove.player.analytics.Analytics;
import com.brightcove.player.captioning.BrightcoveCaptionFormat;
import com.brightcove.player.display.ExoPlayerVideoDisplayComponent;
import com.brightcove.player.display.VideoStillDisplayComponent;
import com.brightcove.player.event.EventEmitter;
import com.brightcove.player.mediacontroller.BrightcoveClosedCaptioningView;
import com.brightcove.player.captioning.BrightcoveClosedCaptioningController;
import com.brightcove.player.playback.PlaybackController;
import com.brightcove.player.model.Video;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BrightcoveExoPlayerVideoView extends BaseVideoView {
    private final List<Video> videos = new ArrayList<>();
    private final Analytics analytics = new Analytics();
    private final PlaybackController playbackController = new PlaybackController();
    private final BrightcoveClosedCaptioningController closedCaptioningController = new BrightcoveClosedCaptioningController();
    private BrightcoveClosedCaptioningView closedCaptioningView;
    private VideoStillDisplayComponent videoStillDisplay;
    private long position;
    private boolean playing;
    private final Handler clock = new Handler(Looper.getMainLooper());
    private final Runnable progress = this::progress;
    private final Player.Listener ended = new Player.Listener() {
        @Override
        public void onPlaybackStateChanged(int state) {
            if (state != Player.STATE_ENDED) return;
            playing = false;
            eventEmitter.emit("completed");
        }
    };

    public BrightcoveExoPlayerVideoView(Context context) {
        super(context);
        videoDisplay = new ExoPlayerVideoDisplayComponent();
    }

    /** Makes the child views and components of the player. */
    protected void init(Context context) {
        closedCaptioningView = new BrightcoveClosedCaptioningView(context);
        addView(closedCaptioningView);
        videoStillDisplay = new VideoStillDisplayComponent(eventEmitter);
    }

    public void finishInitialization() {
        eventEmitter.emit("activityCreated");
    }

    public void initListeners() {
    }

    public void setMediaController(MediaController controller) {
    }

    public void setEventEmitter(EventEmitter eventEmitter) {
        this.eventEmitter = eventEmitter;
    }

    public Analytics getAnalytics() { return analytics; }

    public PlaybackController getPlaybackController() { return playbackController; }

    public BrightcoveClosedCaptioningController getClosedCaptioningController() { return closedCaptioningController; }

    public BrightcoveClosedCaptioningView getClosedCaptioningView() { return closedCaptioningView; }

    public VideoStillDisplayComponent getVideoStillDisplay() { return videoStillDisplay; }

    public void setClosedCaptioningEnabled(boolean enabled) {
        closedCaptioningController.setCaptioningEnabled(enabled);
    }

    public void setSubtitleLocale(String locale) {
        closedCaptioningController.setLocale(locale);
    }

    public void addSubtitleSource(Uri uri, BrightcoveCaptionFormat format) {
        closedCaptioningController.addSource(uri, format);
    }

    /**
     * Adds a video; the first one added becomes the current video: its source is opened and, with no
     * engine to wait for, the player is ready at once.
     */
    public void add(Video video) {
        videos.add(video);
        if (videos.size() == 1) {
            videoDisplay.setCurrentVideo(video);
            player().addListener(ended);
            Map<String, Object> properties = new HashMap<>();
            properties.put("video", video);
            eventEmitter.emit("didSetVideo", properties);
            eventEmitter.emit("didSetSource", properties);
            eventEmitter.emit("readyToPlay", properties);
        }
    }

    public List<Video> getList() { return videos; }

    public Video getCurrentVideo() { return videoDisplay.getCurrentVideo(); }

    /** Removes every video and resets position and state. */
    public void clear() {
        videos.clear();
        videoDisplay.setCurrentVideo(null);
        position = 0;
        playing = false;
    }

    public void start() {
        if (getCurrentVideo() == null) return;
        ExoPlayer player = player();
        if (player != null) player.setPlayWhenReady(true);
        clock.removeCallbacks(progress);
        clock.postDelayed(progress, PROGRESS_INTERVAL_MS);
        // didPlay comes when playback starts, not again while it plays.
        if (playing) return;
        playing = true;
        eventEmitter.emit("didPlay");
    }

    public void pause() {
        playing = false;
        eventEmitter.emit("didPause");
    }

    public void stopPlayback() {
        playing = false;
        position = 0;
        eventEmitter.emit("didStop");
    }

    public void seekTo(long msec) {
        position = Math.max(0, msec);
        if (player() != null) player().seekTo(position);
        Map<String, Object> properties = new HashMap<>();
        properties.put("seekPosition", position);
        eventEmitter.emit("didSeekTo", properties);
    }

    public boolean isPlaying() { return playing; }

    public int getCurrentPosition() { return player() == null ? (int) position : (int) player().getCurrentPosition(); }

    public long getDurationLong() {
        Video video = getCurrentVideo();
        return video == null ? -1 : video.getDurationLong();
    }

    private static final long PROGRESS_INTERVAL_MS = 1000;

    private ExoPlayer player() { return ((ExoPlayerVideoDisplayComponent) videoDisplay).getExoPlayer(); }

    // Tells the position while the player plays; a pause or the end stops it until the next start.
    private void progress() {
        ExoPlayer player = player();
        if (player == null || !player.getPlayWhenReady() || player.getPlaybackState() != Player.STATE_READY) return;
        Map<String, Object> properties = new HashMap<>();
        properties.put("playheadPosition", getCurrentPosition());
        properties.put("duration", (int) getDurationLong());
        eventEmitter.emit("progress", properties);
        clock.postDelayed(progress, PROGRESS_INTERVAL_MS);
    }
}
