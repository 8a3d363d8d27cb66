package com.brightcove.ssai.live;

import android.util.Log;
import android.util.Pair;

import com.brightcove.player.event.AbstractComponent;
import com.brightcove.player.event.Emits;
import com.brightcove.player.event.Event;
import com.brightcove.player.event.EventType;
import com.brightcove.player.event.ListensFor;
import com.brightcove.player.model.Video;
import com.brightcove.player.util.Objects;
import com.brightcove.player.view.BaseVideoView;
import com.brightcove.ssai.data.model.SSAIWrapper;
import com.brightcove.ssai.data.source.SSAICallback;
import com.brightcove.ssai.timeline.Timeline;
import com.brightcove.ssai.timeline.TimelineFactory;
import com.brightcove.ssai.tracking.TrackingConfigListener;
import com.brightcove.ssai.ui.AdOverlayConfigListener;

import java.util.HashSet;

import metadata.CompositeFrameListener;
import metadata.EventListener;
import metadata.OrchestratorListener;
import metadata.TimelineHandler;
import metadata.TimelineListener;

/**
 * Orchestrates playback of a single stream manifest.
 */
@Emits(events = {})
@ListensFor(events = {
        EventType.VIDEO_DURATION_CHANGED,
        EventType.STOP})
public class LiveVideoOrchestrator extends AbstractComponent {

    private static final String TAG = LiveVideoOrchestrator.class.getSimpleName();
    public final Timeline timeline;
    public final HashSet<AdOverlayConfigListener> adOverlayConfigListeners = new HashSet<>();
    public final HashSet<TrackingConfigListener> trackingConfigListeners = new HashSet<>();

    public LiveVideoOrchestrator(BaseVideoView videoView,
                                 Video video,
                                 SSAICallback<Pair<SSAIWrapper, Timeline>> callback) throws Exception {
        super(videoView.getEventEmitter(), LiveVideoOrchestrator.class);
        // The event's integer properties widen to long here. The duration, min position and window
        // values arrive together on each duration change.
        addListener(EventType.VIDEO_DURATION_CHANGED,
                event -> updateTimeline(event.getIntegerProperty(Event.VIDEO_DURATION),
                        event.getIntegerProperty(Event.MIN_POSITION),
                        event.getIntegerProperty("windowDuration")));
        // An exception here or in the factory leaves the constructor before the callback is
        // posted, so the caller then never receives onSuccess.
        SSAIWrapper wrapper = SSAIWrapper.createWithDynamicTimeline(video);
        timeline = TimelineFactory.create(wrapper);
        TimelineHandler timelineHandler = new TimelineHandler(timeline);
        CompositeFrameListener frameListener = new CompositeFrameListener(
                timelineHandler,
                new TimelineListener(timeline),
                new OrchestratorListener(this),
                new EventListener(this));
        // Text information frames from the stream reach all four listeners through this one
        // composite.
        videoView.getVideoDisplay().setTextInformationFrameListener(frameListener);
        Pair<SSAIWrapper, Timeline> result = Pair.create(wrapper, timeline);
        // Posting to the view's queue delivers the result after this constructor has returned, on
        // the view's thread, rather than during construction.
        videoView.post(() -> callback.onSuccess(result));
        addListener(EventType.STOP, event -> {
        });
    }

    /**
     * Adds a tracking configuration listener. Once added, the provided listener will receive
     * callbacks for tracking configurations as they are encountered during playback.
     *
     * @param listener tracking configuration listener
     * @return {@code true} if the listener was added
     */
    public boolean addTrackingConfigListener(TrackingConfigListener listener) {
        Objects.requireNonNull(listener, "TrackingConfigListener must not be null");
        // The set ignores duplicates, so adding a listener twice returns false and it is still
        // called once.
        return trackingConfigListeners.add(listener);
    }

    /**
     * Adds an ad overlay configuration listener. Once added, the provided listener will receive
     * callbacks for ad overlay configurations as they are encountered during playback.
     *
     * @param listener an ad overlay configuration listener
     * @return {@code true} if the listener was added
     */
    public boolean addAdOverlayConfigListener(AdOverlayConfigListener listener) {
        Objects.requireNonNull(listener, "AdOverlayConfigListener must not be null");
        return adOverlayConfigListeners.add(listener);
    }

    /**
     * Removes a tracking configuration listener.
     *
     * @param listener tracking configuration listener
     * @return {@code true} if the listener was removed
     */
    public boolean removeTrackingConfigListener(TrackingConfigListener listener) {
        Objects.requireNonNull(listener, "TrackingConfigListener must not be null");
        // Returns false when the listener was never added.
        return trackingConfigListeners.remove(listener);
    }

    /**
     * Removes an ad overlay configuration listener.
     *
     * @param listener an ad overlay configuration listener
     * @return {@code true} if the listener was removed
     */
    public boolean removeAdOverlayConfigListener(AdOverlayConfigListener listener) {
        Objects.requireNonNull(listener, "AdOverlayConfigListener must not be null");
        return adOverlayConfigListeners.remove(listener);
    }

    /**
     * Removes all tracking configuration listeners.
     */
    public void removeAllTrackingConfigListeners() {
        trackingConfigListeners.clear();
    }

    /**
     * Removes all ad overlay configuration listeners.
     */
    public void removeAllAdOverlayConfigListeners() {
        adOverlayConfigListeners.clear();
    }

    /**
     * Updates the playable window: a known duration spans from zero, otherwise the window
     * runs from the minimum position for the window duration.
     */
    public final void updateTimeline(long duration, long minPosition, long windowDuration) {
        // The log text is chosen by the same -1 test as the window below, so the message always
        // matches the branch taken.
        String maxKey = duration != -1
                ? "duration: maxPosition: %s duration: %s"
                : "minPosition + windowDuration: minPosition %s maxPosition %s windowDuration %s";
        String maxValue = duration != -1
                ? String.format(maxKey, duration, duration)
                : String.format(maxKey, minPosition, minPosition + windowDuration, windowDuration);
        Log.d(TAG, String.format("updateTimeline - setting maxPosition to %s", maxValue));
        // A duration of -1 marks an unknown length. In that case the window runs from minPosition
        // for windowDuration: minPosition 30000 and windowDuration 60000 give 30000..90000. Any
        // other duration gives 0..duration, so 120000 gives 0..120000.
        timeline.updatePlayableWindow(duration != -1 ? 0 : minPosition, duration != -1 ? duration : minPosition + windowDuration);
    }
}
