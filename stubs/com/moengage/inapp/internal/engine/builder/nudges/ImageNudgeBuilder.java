// Stands in for MoEngage's image nudge builder: a tap on the nudge's media container (no media here).
package com.moengage.inapp.internal.engine.builder.nudges;

import android.view.View;
import android.widget.FrameLayout;

public class ImageNudgeBuilder {
    public static void f(ImageNudgeBuilder builder, FrameLayout container, View clicked) {
    }
}
