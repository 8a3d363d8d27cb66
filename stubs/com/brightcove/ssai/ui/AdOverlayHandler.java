// Stands in for Brightcove's SSAI AdOverlayHandler: b() takes a click on the overlay, c() a player event; no overlay is shown here.
package com.brightcove.ssai.ui;

import android.view.View;
import com.brightcove.player.event.Event;

public class AdOverlayHandler {
    public static void b(AdOverlayHandler handler, View view) {
    }

    public static void c(AdOverlayHandler handler, Event event) {
    }
}
