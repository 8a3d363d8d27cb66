/*
 * Reads one VAST Ad element by scanning all its descendants with a depth counter. It picks out the
 * first Duration and the first AdVerifications, which may be direct or supplied by an Extension,
 * wherever they are nested. The ad's id is taken from the start tag before the scan begins.
 * AdBreak collects these objects, and TimelineFactory sums their durations into ad pods.
 */
package com.brightcove.iabparser.vast;

import com.brightcove.iabparser.common.Extension;
import com.brightcove.iabparser.impl.XppBase;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * One VAST {@code <Ad>}: its id, the linear duration in milliseconds and the measurement scripts,
 * wherever they sit below the ad (InLine, Creatives or Extensions).
 */
public class VastAd extends XppBase {

    private String id;
    /**
     * -1 means no Duration has been seen yet. The check in parse relies on it so that only the
     * first Duration found is read.
     */
    private int duration = -1;
    private AdVerifications adVerifications;

    public VastAd(XmlPullParser xpp) {
        super(xpp);
    }

    @Override
    public void parse() throws XmlPullParserException {
        id = xpp.getAttributeValue(null, "id");
        int depth = 1;
        try {
            while (depth > 0) {
                int eventType = xpp.next();
                if (eventType == XmlPullParser.START_TAG) {
                    String name = xpp.getName();
                    // A second Duration, or an AdVerifications once one is already set, falls to
                    // the else branch. There it is only counted for depth and never read.
                    if ("Duration".equals(name) && duration < 0) {
                        duration = validateDuration("Duration", "Duration", getElement(name, (Object) null));
                    } else if ("AdVerifications".equals(name) && adVerifications == null) {
                        adVerifications = getElement(name, AdVerifications.class);
                    } else if ("Extension".equals(name)) {
                        // In document order, the first source wins. An Extension seen before a
                        // direct AdVerifications supplies the value, and the direct element is
                        // then skipped. If the extension yields null, the field stays null and a
                        // later element can still fill it.
                        Extension extension = getElement(name, Extension.class);
                        if (adVerifications == null) {
                            adVerifications = extension.getAdVerifications();
                        }
                    } else {
                        // Counting unclaimed start tags lets the scan descend into InLine,
                        // Creatives and similar wrappers and still find the elements above at any
                        // depth.
                        depth++;
                    }
                } else if (eventType == XmlPullParser.END_TAG) {
                    depth--;
                } else if (eventType == XmlPullParser.END_DOCUMENT) {
                    throwException("Invalid <Ad> element: did not end properly.");
                }
            }
        } catch (IOException e) {
            throwException("Encountered an IO error when reading <Ad>.", e);
        }
        finish(xpp.getEventType(), "Ad");
    }

    public String getId() {
        return id;
    }

    /** Linear duration in milliseconds, or -1 when the ad gives none. */
    public int getDuration() {
        return duration;
    }

    public AdVerifications getAdVerifications() {
        return adVerifications;
    }
}
