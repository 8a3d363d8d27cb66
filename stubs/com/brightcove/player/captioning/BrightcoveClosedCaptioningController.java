// Stands in for Brightcove's captions controller: captions on or off, their locale and the added
// subtitle sources.
package com.brightcove.player.captioning;

import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

public class BrightcoveClosedCaptioningController {
    private boolean captioningEnabled;
    private String locale;
    private final Map<Uri, BrightcoveCaptionFormat> sources = new LinkedHashMap<>();

    public boolean isCaptioningEnabled() { return captioningEnabled; }

    public void setCaptioningEnabled(boolean enabled) { captioningEnabled = enabled; }

    public String getLocale() { return locale; }

    public void setLocale(String locale) { this.locale = locale; }

    public void addSource(Uri uri, BrightcoveCaptionFormat format) { sources.put(uri, format); }

    public Map<Uri, BrightcoveCaptionFormat> getSources() { return sources; }
}
