/*
 * Parses an XML Extension element from a pull parser, keeping an AdSourcePlaceholder child when
 * one appears and gathering the text of any other content into text. parse loops over child start
 * tags: AdSourcePlaceholder children go to getElement and their toString is appended to text,
 * while anything else is handed to processUnknownExtension, which consumes tokens up to the
 * closing Extension tag. Failures are logged and rethrown only when strict is set. getTypeAsEnum
 * maps the type string onto Type, falling back to UNSUPPORTED.
 */
package com.brightcove.iab.common;

import android.util.Log;

import com.brightcove.iab.impl.XppBase;
import com.brightcove.iab.ssai.AdSourcePlaceholder;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class Extension extends XppBase {

    public static final String TAG = Extension.class.getSimpleName();
    public AdSourcePlaceholder adSourcePlaceholder;
    public String type;
    public String text;

    public Extension(XmlPullParser xpp) {
        super(xpp);
    }

    public enum Type {
        UNSUPPORTED
    }

    @Override
    public final void parse() throws XmlPullParserException {
        try {
            int eventType = getNextElementEvent();
            // Starts text empty so the later appends don't begin with the string "null".
            text = "";
            while (eventType == XmlPullParser.START_TAG) {
                if ("AdSourcePlaceholder".equals(xpp.getName())) {
                    adSourcePlaceholder = getElement("AdSourcePlaceholder", AdSourcePlaceholder.class, adSourcePlaceholder);
                    text += adSourcePlaceholder.toString();
                    eventType = getNextElementEvent();
                } else {
                    // Returns the Extension END_TAG event, so the loop ends after unknown content.
                    eventType = processUnknownExtension();
                }
            }
            validateType("Extension", getTypeAsEnum(), this.type);

            finish(eventType, "Extension");
        } catch (Exception e) {
            Log.w(TAG, "Invalid Extension element.", e);
            if (strict) {
                throwException("Invalid Extension element.", e);
            }
        }
    }

    /**
     * Collects the text and CDATA content of an unrecognized extension
     * up to the closing Extension tag.
     */
    private int processUnknownExtension() throws IOException, XmlPullParserException {
        int eventType = xpp.getEventType();
        // Only an END_TAG named Extension stops the scan, so text inside nested unknown elements
        // is appended while their tags are dropped.
        while (eventType != XmlPullParser.END_TAG || !xpp.getName().equals("Extension")) {
            if (eventType == XmlPullParser.TEXT ||
                eventType == XmlPullParser.CDSECT || eventType == XmlPullParser.ENTITY_REF) {
                this.text += xpp.getText();
            }
            // nextToken, unlike next, reports CDATA and entity references as their own events,
            // which is why CDSECT and ENTITY_REF are checked above.
            eventType = xpp.nextToken();
        }
        return eventType;
    }

    public AdSourcePlaceholder getAdSourcePlaceholder() {
        return adSourcePlaceholder;
    }

    public String getText() {
        return text;
    }

    public String getType() {
        return type;
    }

    public Type getTypeAsEnum() {
        Type type;
        try {
            // A null type throws NullPointerException and an unknown name throws
            // IllegalArgumentException; both are caught and become UNSUPPORTED.
            type = Enum.valueOf(Type.class, this.type);
        } catch (Exception e) {
            type = Type.UNSUPPORTED;
        }
        return type;
    }

    /**
     * Returns the extension object for this Extension's type.
     *
     * @return null, as no extension type is currently mapped to an object.
     */
    public Object getExtension() {
        Object result = null;
        // With UNSUPPORTED as the only constant, every type yields null.
        switch (getTypeAsEnum()) {
            case UNSUPPORTED:
                result = null;
                break;
            default:
                break;
        }
        return result;
    }
}
