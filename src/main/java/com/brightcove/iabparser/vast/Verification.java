/*
 * Reads one measurement vendor's entry. The vendor comes from an attribute on the start tag, and
 * the script URL and parameters come from child elements. Other children are read and their text
 * discarded.
 */
package com.brightcove.iabparser.vast;

import com.brightcove.iabparser.impl.ElementText;
import com.brightcove.iabparser.impl.XppBase;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * One measurement vendor's script: vendor key, script URL and its parameters.
 */
public class Verification extends XppBase {

    private String vendor;
    private String javaScriptResource;
    private String verificationParameters;

    public Verification(XmlPullParser xpp) {
        super(xpp);
    }

    @Override
    public void parse() throws XmlPullParserException {
        // This must be read while the parser is still on the start tag. It is null when the
        // attribute is absent.
        vendor = xpp.getAttributeValue(null, "vendor");
        int eventType = getNextElementEvent();
        // Each pass handles one child element. The loop ends at the first event that is not a
        // start tag, normally Verification's end tag, which finish then checks.
        while (eventType == XmlPullParser.START_TAG) {
            String name = xpp.getName();
            if ("JavaScriptResource".equals(name)) {
                javaScriptResource = getElement(name, javaScriptResource);
            } else if ("VerificationParameters".equals(name)) {
                verificationParameters = getElement(name, verificationParameters);
            } else {
                // Tracking and other children are not used here.
                ElementText.readAll(xpp);
            }
            eventType = getNextElementEvent();
        }
        finish(eventType, "Verification");
    }

    public String getVendor() {
        return vendor;
    }

    public String getJavaScriptResource() {
        return javaScriptResource;
    }

    public String getVerificationParameters() {
        return verificationParameters;
    }

    @Override
    public String toString() {
        // A missing vendor or script prints as the word null.
        return vendor + " " + javaScriptResource;
    }
}
