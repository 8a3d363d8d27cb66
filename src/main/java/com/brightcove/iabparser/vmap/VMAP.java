/*
 * Parses a whole VMAP document. It checks that the root element is VMAP, reads its version, then
 * reads each AdBreak child in order, keeps an Extensions child, and sends any other name to
 * processUnexpectedElement. VmapXmlDataSource creates this object and calls parse.
 */
package com.brightcove.iabparser.vmap;

import com.brightcove.iabparser.common.Extensions;
import com.brightcove.iabparser.impl.XppBase;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * A VMAP document: its ad breaks and extensions. Parse with {@link #parse()} on a parser placed
 * before the root element.
 */
public class VMAP extends XppBase {

    private String version;
    private final List<AdBreak> adBreakList = new ArrayList<>();
    private Extensions extensions;

    public VMAP(XmlPullParser xpp) {
        super(xpp);
    }

    @Override
    public void parse() throws XmlPullParserException {
        int eventType = getNextElementEvent();
        // Anything other than a VMAP start tag as the first element aborts the parse before any
        // attribute is read.
        if (eventType != XmlPullParser.START_TAG || !"VMAP".equals(xpp.getName())) {
            throwRequiredElementException("VMAP");
        }
        version = xpp.getAttributeValue(null, "version");
        eventType = getNextElementEvent();
        while (eventType == XmlPullParser.START_TAG) {
            String name = xpp.getName();
            if ("AdBreak".equals(name)) {
                // Breaks keep document order. TimelineFactory walks this list in order and adds
                // each earlier break's ad time to later starts, so reordering it would shift the
                // pods.
                adBreakList.add(getElement(name, AdBreak.class));
            } else if ("Extensions".equals(name)) {
                // The current extensions value is passed in, so a repeated Extensions element is
                // handled by getElement together with what was already read.
                extensions = getElement(name, Extensions.class, extensions);
            } else {
                processUnexpectedElement(name);
            }
            eventType = getNextElementEvent();
        }
        finish(eventType, "VMAP");
    }

    public String getVersion() {
        return version;
    }

    public List<AdBreak> getAdBreakList() {
        return adBreakList;
    }

    public Extensions getExtensions() {
        return extensions;
    }

    @Override
    public String toString() {
        return "VMAP{version=" + version + ", adBreaks=" + adBreakList.size() + "}";
    }
}
