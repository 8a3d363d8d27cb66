// Stand-in for Brightcove's player event names.
package com.brightcove.player.event;

public final class EventType {
    private EventType() {}

    public static final String VIDEO_DURATION_CHANGED = "videoDurationChanged";
    public static final String STOP = "stop";
    public static final String AD_BREAK_STARTED = "adBreakStarted";
    public static final String AD_BREAK_COMPLETED = "adBreakCompleted";
}
