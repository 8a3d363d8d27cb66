// Stands in for Brightcove's VideoPlaybackController: b() takes a player event; no player runs here, so it does nothing.
package com.brightcove.player.controller;

import com.brightcove.player.event.Event;

public class VideoPlaybackController {
    public static void b(VideoPlaybackController controller, Event event) {
    }
}
