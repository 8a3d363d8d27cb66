// Stands in for Brightcove's caption style: the caption preferences by key (font size and the like).
package com.brightcove.player.captioning;

import java.util.HashMap;
import java.util.Map;

public class BrightcoveCaptionStyle {
    private final Map<String, String> preferences;

    public BrightcoveCaptionStyle(Map<String, String> preferences) {
        this.preferences = new HashMap<>(preferences);
    }

    public String get(String key) { return preferences.get(key); }

    /** A copy of the style with the one preference replaced. */
    public static BrightcoveCaptionStyle updateStyleByPreferenceKey(BrightcoveCaptionStyle style, String key, String value) {
        Map<String, String> preferences = new HashMap<>(style == null ? new HashMap<>() : style.preferences);
        preferences.put(key, value);
        return new BrightcoveCaptionStyle(preferences);
    }
}
