// Stands in for MoEngage's resizeable nudge builder: e is its posted view step; plain, no nudge here.
package com.moengage.inapp.internal.engine.builder.nudges;

import android.view.View;

public class ResizeableNudgeBuilder {
    public static void e(View view, ResizeableNudgeBuilder builder) {
    }
}
