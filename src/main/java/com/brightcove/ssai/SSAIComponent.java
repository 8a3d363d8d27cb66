package com.brightcove.ssai;

import android.content.Context;
import android.util.Log;
import android.util.Pair;
import android.view.ViewGroup;

import com.brightcove.player.event.AbstractComponent;
import com.brightcove.player.event.Emits;
import com.brightcove.player.event.ListensFor;
import com.brightcove.player.model.Video;
import com.brightcove.player.view.BaseVideoView;
import com.brightcove.ssai.controller.SSAISourceSelector;
import com.brightcove.ssai.data.model.SSAIWrapper;
import com.brightcove.ssai.data.source.SSAICallback;
import com.brightcove.ssai.live.LiveVideoOrchestrator;
import com.brightcove.ssai.timeline.Timeline;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Entry point of server-side ad insertion for a video view: fetches a video's VMAP (or, for a
 * live SSAI stream, follows its timed metadata) and announces the result on the view's event bus
 * as "adDataReady" with the video, the VMAP ("vmapResponse") and the timeline ("vmapTimeline"),
 * or as "error". The video is added to the view first, so the view plays it.
 */
@Emits(events = {"adDataReady", "error"})
@ListensFor(events = {})
public class SSAIComponent extends AbstractComponent {

    private static final String TAG = "SSAIComponent";

    private final BaseVideoView videoView;
    private final SSAIVideoProcessor processor = new SSAIVideoProcessor();
    private final List<ViewGroup> companionContainers = new ArrayList<>();
    private LiveVideoOrchestrator liveVideoOrchestrator;

    public SSAIComponent(Context context, BaseVideoView videoView) {
        super(videoView.getEventEmitter(), SSAIComponent.class);
        this.videoView = videoView;
    }

    private final SSAICallback<Pair<SSAIWrapper, Timeline>> callback =
            new SSAICallback<Pair<SSAIWrapper, Timeline>>() {
        @Override
        public void onSuccess(Pair<SSAIWrapper, Timeline> result) {
            videoView.add(result.first.getVideo());
            Map<String, Object> properties = new HashMap<>();
            properties.put("video", result.first.getVideo());
            properties.put("vmapResponse", result.first.getVMAP());
            properties.put("vmapTimeline", result.second);
            eventEmitter.emit("adDataReady", properties);
        }

        @Override
        public void onError(Throwable error) {
            Log.e(TAG, "SSAI request failed", error);
            Map<String, Object> properties = new HashMap<>();
            properties.put("error", error);
            eventEmitter.emit("error", properties);
        }
    };

    /** A live SSAI stream is followed as it plays; any other video has its VMAP fetched. */
    public void processVideo(Video video) {
        if (SSAILiveDetector.isLive(video)) {
            try {
                liveVideoOrchestrator = new LiveVideoOrchestrator(videoView, video, callback);
            } catch (Exception e) {
                callback.onError(e);
            }
        } else {
            processor.requestAdData(video, new SSAISourceSelector(), callback);
        }
    }

    /** Fetches the VMAP at the URL and plays its content. */
    public void processVideo(String vmapUrl) {
        try {
            processor.requestAdData(new URI(vmapUrl), callback);
        } catch (Exception e) {
            callback.onError(e);
        }
    }

    public void addCompanionContainer(ViewGroup container) {
        companionContainers.add(container);
    }

    /** Empties and forgets the views that showed companion ads. */
    public void clearCompanionContainers() {
        for (ViewGroup container : companionContainers) {
            container.removeAllViews();
        }
        companionContainers.clear();
    }

    public void removeListeners() {
        eventEmitter.off();
        if (liveVideoOrchestrator != null) {
            liveVideoOrchestrator.getEventEmitter().off();
            liveVideoOrchestrator = null;
        }
    }
}
