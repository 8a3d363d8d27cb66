/*
 * Reads the server-side ad insertion extension of a VMAP. It keeps the text of its contentURI and
 * contentLength children as strings, with no conversion. parse walks the child elements in
 * document order, handles each through the inherited XppBase helpers, and passes the first event
 * that is not a start tag to finish.
 */
package com.brightcove.iabparser.ssai;

import com.brightcove.iabparser.impl.XppBase;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The server-side ad insertion extension of a VMAP: the stitched content URI and its length in
 * seconds, both as text.
 */
public class BrightcoveSSAI extends XppBase {

    private String contentUri;
    private String contentLength;

    public BrightcoveSSAI(XmlPullParser xpp) {
        super(xpp);
    }

    @Override
    public void parse() throws XmlPullParserException {
        int eventType = getNextElementEvent();
        // Only sibling children are visited here. Any child name other than the two known ones is
        // passed to processUnexpectedElement rather than being read.
        while (eventType == XmlPullParser.START_TAG) {
            String name = xpp.getName();
            if ("contentURI".equals(name)) {
                contentUri = getElement(name, contentUri);
            } else if ("contentLength".equals(name)) {
                contentLength = getElement(name, contentLength);
            } else {
                processUnexpectedElement(name);
            }
            eventType = getNextElementEvent();
        }
        finish(eventType, "BrightcoveSSAI");
    }

    public String getContentUri() {
        return contentUri;
    }

    public String getContentLength() {
        return contentLength;
    }
}
