// Stands in for MoEngage's video nudge builder: a tap on the nudge's media container (no media here).
package com.moengage.inapp.internal.engine.builder.nudges;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

public class VideoNudgeBuilder {
    public static void i(VideoNudgeBuilder builder, FrameLayout container, View clicked) {
    }

    public static void j(VideoNudgeBuilder builder, RelativeLayout container) {
    }
}
