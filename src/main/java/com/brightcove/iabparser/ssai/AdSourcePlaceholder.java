package com.brightcove.iabparser.ssai;

import com.brightcove.iabparser.impl.ElementText;
import com.brightcove.iabparser.impl.XppBase;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Marks where the server stitched an ad source into the stream; keeps the element's text.
 */
public class AdSourcePlaceholder extends XppBase {

    private String text;

    public AdSourcePlaceholder(XmlPullParser xpp) {
        super(xpp);
    }

    @Override
    public void parse() throws XmlPullParserException {
        text = ElementText.readAll(xpp);
        finish(xpp.getEventType(), "AdSourcePlaceholder");
    }

    public String getText() {
        return text;
    }

    @Override
    public String toString() {
        return text == null ? "" : text;
    }
}
