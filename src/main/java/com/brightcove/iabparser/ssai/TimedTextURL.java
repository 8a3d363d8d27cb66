/*
 * Reads one caption track element. The languageCode and type come from attributes on the start
 * tag, and the element's content becomes the URL.
 */
package com.brightcove.iabparser.ssai;

import com.brightcove.iabparser.impl.XppBase;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * A sidecar caption track: its URL as text, language and MIME type as attributes.
 */
public class TimedTextURL extends XppBase {

    private String url;
    private String languageCode;
    private String type;

    public TimedTextURL(XmlPullParser xpp) {
        super(xpp);
    }

    @Override
    public void parse() throws XmlPullParserException {
        // XmlPullParser gives attribute values only while it sits on a start tag, so this loop
        // runs before the content is read. Attributes with other names are ignored, and a repeated
        // name keeps its last value.
        for (int i = 0; i < xpp.getAttributeCount(); i++) {
            String name = xpp.getAttributeName(i);
            if ("languageCode".equals(name)) {
                languageCode = xpp.getAttributeValue(i);
            } else if ("type".equals(name)) {
                type = xpp.getAttributeValue(i);
            }
        }
        url = getElement("TimedTextURL", (Object) null);
    }

    public String getUrl() {
        return url;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public String getType() {
        return type;
    }
}
