// Stands in for Brightcove's captions manager: one per app, holding the caption style.
package com.brightcove.player.management;

import android.content.Context;

import com.brightcove.player.captioning.BrightcoveCaptionStyle;

import java.util.HashMap;

public class BrightcoveClosedCaptioningManager {
    private static BrightcoveClosedCaptioningManager instance;
    private BrightcoveCaptionStyle style = new BrightcoveCaptionStyle(new HashMap<>());

    public static synchronized BrightcoveClosedCaptioningManager getInstance(Context context) {
        if (instance == null) instance = new BrightcoveClosedCaptioningManager();
        return instance;
    }

    public BrightcoveCaptionStyle getStyle() { return style; }

    public void setStyle(BrightcoveCaptionStyle style) { this.style = style; }
}
