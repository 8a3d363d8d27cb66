package com.brightcove.iabparser.impl;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * Reads the rest of the current element, nested elements included, up to its end tag.
 */
public final class ElementText {

    private ElementText() {}

    /**
     * Expects the parser on a start tag; leaves it on the matching end tag and returns the trimmed
     * text found inside, in document order.
     */
    public static String readAll(XmlPullParser xpp) throws XmlPullParserException {
        StringBuilder sb = new StringBuilder();
        int depth = 1;
        try {
            while (depth > 0) {
                int eventType = xpp.nextToken();
                if (eventType == XmlPullParser.START_TAG) {
                    depth++;
                } else if (eventType == XmlPullParser.END_TAG) {
                    depth--;
                } else if (eventType == XmlPullParser.TEXT || eventType == XmlPullParser.CDSECT
                        || eventType == XmlPullParser.ENTITY_REF) {
                    sb.append(xpp.getText());
                } else if (eventType == XmlPullParser.END_DOCUMENT) {
                    throw new XmlPullParserException("Document ended inside an element.", xpp, null);
                }
            }
        } catch (IOException e) {
            throw new XmlPullParserException("IO error while reading an element.", xpp, e);
        }
        return sb.toString().trim();
    }
}
