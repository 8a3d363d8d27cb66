/*
 * Reads a VMAP AdBreak: three attributes from the start tag, then every VAST Ad found at any depth
 * below it, in document order. getTimeOffsetMs turns the textual offset into a content position.
 * TimelineFactory uses that position, together with the ads' durations, to place each break in the
 * stitched stream.
 */
package com.brightcove.iabparser.vmap;

import com.brightcove.iabparser.impl.XppBase;
import com.brightcove.iabparser.vast.VastAd;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * A VMAP ad break: where it sits in the content and the VAST ads its ad source holds.
 */
public class AdBreak extends XppBase {

    private String timeOffset;
    private String breakId;
    private String breakType;
    private final List<VastAd> ads = new ArrayList<>();

    public AdBreak(XmlPullParser xpp) {
        super(xpp);
    }

    @Override
    public void parse() throws XmlPullParserException {
        timeOffset = xpp.getAttributeValue(null, "timeOffset");
        breakId = xpp.getAttributeValue(null, "breakId");
        breakType = xpp.getAttributeValue(null, "breakType");
        // Only timeOffset is required. breakId and breakType stay null when absent.
        if (timeOffset == null) {
            throwRequiredAttributeException("timeOffset");
        }
        // The depth counter works as in Linear. Ad elements are collected wherever they are
        // nested, for example inside the ad source wrappers, and all other start tags are only
        // counted.
        int depth = 1;
        try {
            while (depth > 0) {
                int eventType = xpp.next();
                if (eventType == XmlPullParser.START_TAG) {
                    if ("Ad".equals(xpp.getName())) {
                        ads.add(getElement("Ad", VastAd.class));
                    } else {
                        depth++;
                    }
                } else if (eventType == XmlPullParser.END_TAG) {
                    depth--;
                } else if (eventType == XmlPullParser.END_DOCUMENT) {
                    throwException("Invalid <AdBreak> element: did not end properly.");
                }
            }
        } catch (IOException e) {
            throwException("Encountered an IO error when reading <AdBreak>.", e);
        }
        finish(xpp.getEventType(), "AdBreak");
    }

    /**
     * Content position of the break in milliseconds: 0 for "start", -1 for "end" and for forms
     * with no fixed time ("#n", percentages).
     */
    public long getTimeOffsetMs() {
        // Traced cases: "start" gives 0. "end", "#2" and "50%" give -1. Any other text goes to
        // validateDuration, and text it rejects also gives -1 instead of an exception. Before
        // parse, timeOffset is null, which also gives -1.
        if ("start".equals(timeOffset)) {
            return 0;
        }
        if (timeOffset == null || "end".equals(timeOffset) || timeOffset.startsWith("#")
                || timeOffset.endsWith("%")) {
            return -1;
        }
        try {
            return validateDuration("AdBreak", "timeOffset", timeOffset);
        } catch (XmlPullParserException e) {
            return -1;
        }
    }

    public String getTimeOffset() {
        return timeOffset;
    }

    public String getBreakId() {
        return breakId;
    }

    public String getBreakType() {
        return breakType;
    }

    public List<VastAd> getAds() {
        return ads;
    }
}
