/*
 * Scans a Linear creative for its Duration and converts it with validateDuration. Every other
 * descendant is stepped over by counting depth until Linear's own end tag.
 */
package com.brightcove.iabparser.vast;

import com.brightcove.iabparser.impl.XppBase;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/** A VAST {@code <Linear>} creative: its duration in milliseconds, 0 when it gives none. */
public class Linear extends XppBase {

    private int durationAsPosition;

    public Linear(XmlPullParser xpp) {
        super(xpp);
    }

    @Override
    public void parse() throws XmlPullParserException {
        // depth starts at 1 for Linear itself. Each other start tag adds one and each end tag
        // removes one, so the loop stops at Linear's closing tag. Example:
        // <Linear><TrackingEvents><Tracking/></TrackingEvents></Linear> runs 1, 2, 3, 2, 1, 0.
        int depth = 1;
        try {
            while (depth > 0) {
                int eventType = xpp.next();
                if (eventType == XmlPullParser.START_TAG) {
                    String name = xpp.getName();
                    if ("Duration".equals(name)) {
                        // A Duration at any depth is read, and a later one overwrites an earlier
                        // one. With none, the field keeps its default of 0.
                        durationAsPosition = validateDuration("Duration", "Duration", getElement(name, (Object) null));
                    } else {
                        depth++;
                    }
                } else if (eventType == XmlPullParser.END_TAG) {
                    depth--;
                } else if (eventType == XmlPullParser.END_DOCUMENT) {
                    throwException("Invalid <Linear> element: did not end properly.");
                }
            }
        } catch (IOException e) {
            throwException("Encountered an IO error when reading <Linear>.", e);
        }
        finish(xpp.getEventType(), "Linear");
    }

    public int getDurationAsPosition() {
        return durationAsPosition;
    }
}
