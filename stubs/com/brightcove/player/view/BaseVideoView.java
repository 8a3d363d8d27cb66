// Stand-in for Brightcove's base video view: a FrameLayout owning the event bus and the display
// component; no engine renders here.
package com.brightcove.player.view;

import android.content.Context;
import android.widget.FrameLayout;

import com.brightcove.player.display.VideoDisplayComponent;
import com.brightcove.player.event.EventEmitter;
import com.brightcove.player.event.EventEmitterImpl;

public abstract class BaseVideoView extends FrameLayout {
    protected EventEmitter eventEmitter = new EventEmitterImpl();
    protected VideoDisplayComponent videoDisplay = new VideoDisplayComponent();

    public BaseVideoView(Context context) {
        super(context);
    }

    public EventEmitter getEventEmitter() {
        return eventEmitter;
    }

    public VideoDisplayComponent getVideoDisplay() {
        return videoDisplay;
    }

    /** Adds a video to play. */
    public abstract void add(com.brightcove.player.model.Video video);
}
