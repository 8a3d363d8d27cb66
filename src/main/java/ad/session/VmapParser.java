/*
 * Parses VMAP bytes by pulling XML events and forwarding start tags with their attributes, end
 * tags and text to a VastParser, which collects the breaks. Parsing stops at the end of the
 * document or as soon as the VastParser clears versionSupported. The results are then checked in
 * order. With no VMAP element it logs an error, posts an EmptyResponse and returns null. With an
 * unsupported version it logs and returns null without posting. Otherwise the collected break
 * lists, stream info and raw bytes become a ParsedSession.
 */
package ad.session;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.regex.Pattern;

import logging.Maker;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import config.VastVersion;
import model.ParsedSession;

public abstract class VmapParser {

    public static final VastVersion errorHandler = new VastVersion();
    /**
     * Captures the text after "yo.p.si=" up to the next '&' or the end, so "yo.p.si=abc&x=1" gives
     * "abc".
     */
    public static final Pattern siPattern = Pattern.compile("yo.p.si=([^&]+)");


    // Parses a VMAP document; returns null when it is missing or invalid
    public static ParsedSession parseVmap(byte[] vmapData, AdContext context) {
        try {
            // Set up a pull parser
            InputStream inputStream = new ByteArrayInputStream(vmapData);
            XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
            XmlPullParser pullParser = parserFactory.newPullParser();
            pullParser.setInput(inputStream, "UTF-8");

            VastParser vastParser = new VastParser(context);

            // Set up container for tag attributes
            HashMap attributes = new HashMap(3);

            int eventType = pullParser.getEventType();

            while (vastParser.versionSupported && eventType != 1) {
                // Event codes 2, 3 and 4 are XmlPullParser's START_TAG, END_TAG and TEXT, and 1 is
                // END_DOCUMENT; other events are passed over.
                switch (eventType) {
                    case 2:
                        // Start tag
                        for (int i = 0; i < pullParser.getAttributeCount(); ++i) {
                            attributes.put(pullParser.getAttributeName(i), pullParser.getAttributeValue(i));
                        }
                        vastParser.startElement(pullParser.getName(), attributes);
                        // One attributes map is reused and cleared after each start tag, so
                        // VastParser must copy any attribute it keeps.
                        attributes.clear();
                        break;
                    case 3:
                        // End tag
                        vastParser.endElement(pullParser.getName());
                        break;
                    case 4:
                        // Text content
                        vastParser.characters(pullParser.getText());
                        break;
                }
                // Move to the next event
                eventType = pullParser.next();
            }

            if (!vastParser.vmapFound) {
                Maker.logErrorChunked(AppContext.logTag(), "Failed to parse document: VMAP not found");
                ((AbstractSession) context).threadPool.post(new EmptyResponse());
                return null;
            }

            if (!vastParser.versionSupported) {
                Maker.logErrorChunked(AppContext.logTag(), "Failed to parse document: VAST not valid");
                return null;
            }

            return new ParsedSession(
                    vastParser.preRollBreaks,
                    vastParser.midRollBreaks,
                    vastParser.postRollBreaks,
                    vastParser.streamInfo,
                    vastParser.timeOffsetBreaks,
                    vmapData
            );

        } catch (XmlPullParserException | IOException e) {
            // Malformed XML or a read failure is logged, reported as one EmptyResponse, and yields
            // null.
            Maker.logException(AppContext.logTag(), "Failed to parse VMAP", e);
            ((AbstractSession) context).threadPool.post(new EmptyResponse());
            return null;
        }
    }
}
