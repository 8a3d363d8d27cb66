// Stands in for Brightcove's captions view: a view whose shown cues can be cleared.
package com.brightcove.player.mediacontroller;

import android.content.Context;
import android.widget.FrameLayout;

public class BrightcoveClosedCaptioningView extends FrameLayout {
    public BrightcoveClosedCaptioningView(Context context) {
        super(context);
    }

    public void clear() {
        removeAllViews();
    }
}
