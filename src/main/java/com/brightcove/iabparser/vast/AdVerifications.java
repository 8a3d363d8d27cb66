/*
 * Collects the Verification entries inside an AdVerifications element into a list. The list starts
 * empty and is filled during parse, and toString shows it.
 */
package com.brightcove.iabparser.vast;

import com.brightcove.iabparser.impl.XppBase;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The list of measurement scripts an ad asks the player to load.
 */
public class AdVerifications extends XppBase {

    private final List<Verification> verificationList = new ArrayList<>();

    public AdVerifications(XmlPullParser xpp) {
        super(xpp);
    }

    @Override
    public void parse() throws XmlPullParserException {
        int eventType = getNextElementEvent();
        // The inline list is read only when the first event found is a start tag. An element with
        // no children leaves the list empty, and that event goes straight to finish.
        if (eventType == XmlPullParser.START_TAG) {
            processInlineElementList("Verification", Verification.class, verificationList);
            eventType = getNextElementEvent();
        }
        finish(eventType, "AdVerifications");
    }

    public List<Verification> getVerificationList() {
        return verificationList;
    }

    @Override
    public String toString() {
        return verificationList.toString();
    }
}
