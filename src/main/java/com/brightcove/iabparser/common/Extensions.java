/*
 * Parses the Extensions element of a VMAP document into lists of Extension and TimedTextURL
 * children plus one BrightcoveSSAI. parse reads child start tags in a loop, routes each by its
 * name, and hands the closing event to finish.
 */
package com.brightcove.iabparser.common;

import com.brightcove.iabparser.impl.XppBase;
import com.brightcove.iabparser.ssai.BrightcoveSSAI;
import com.brightcove.iabparser.ssai.TimedTextURL;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The {@code <Extensions>} of a VMAP: generic extensions, the SSAI extension and sidecar caption
 * tracks.
 */
public class Extensions extends XppBase {

    private final List<Extension> extensionList = new ArrayList<>();
    private final List<TimedTextURL> timedTextURLList = new ArrayList<>();
    private BrightcoveSSAI brightcoveSSAI;

    public Extensions(XmlPullParser xpp) {
        super(xpp);
    }

    @Override
    public void parse() throws XmlPullParserException {
        int eventType = getNextElementEvent();
        // The loop stops at the first event that is not a start tag, and that event is then passed
        // to finish together with the element name.
        while (eventType == XmlPullParser.START_TAG) {
            String name = xpp.getName();
            if ("Extension".equals(name)) {
                extensionList.add(getElement(name, Extension.class));
            } else if ("BrightcoveSSAI".equals(name)) {
                brightcoveSSAI = getElement(name, BrightcoveSSAI.class, brightcoveSSAI);
            } else if ("TimedTextURL".equals(name)) {
                timedTextURLList.add(getElement(name, TimedTextURL.class));
            } else {
                processUnexpectedElement(name);
            }
            eventType = getNextElementEvent();
        }
        finish(eventType, "Extensions");
    }

    /**
     * The getters return the internal lists themselves, so changes a caller makes to them change
     * this object.
     */
    public List<Extension> getExtensionList() {
        return extensionList;
    }

    public BrightcoveSSAI getBrightcoveSSAI() {
        return brightcoveSSAI;
    }

    public List<TimedTextURL> getTimedTextURLList() {
        return timedTextURLList;
    }
}
