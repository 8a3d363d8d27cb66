package ad.session;

import text.ErrorTextFormatter;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import logging.Maker;
import text.StringUtils;

/**
 * Represents an XML element from a VAST document.
 * Used for extensions whose content doesn't fit the normal VAST format.
 *
 * Example extension XML:
 * <Extension type="iab">
 * <custom>Something</custom>
 * </Extension>
 *
 * Gets parsed into: root element "Extension" -> child element "custom"
 */
public final class XmlElement {

    public final String tagName;              // XML tag name
    public final HashMap attributes;
    // XML attributes map
    public final ArrayList children = new ArrayList();
    // child elements in order
    public String text = "";           // text content (for leaf nodes like <custom>value</custom>)


    public XmlElement(String tagName, HashMap attributes) {
        this.tagName = tagName;
        // The attributes are copied, so later changes to the caller's map do not reach this
        // element.
        this.attributes = new HashMap(attributes);
    }


    // Parses a base64-encoded extension string into an XmlElement tree.
    public static XmlElement parseExtension(String base64Data) {
        // Empty check
        if (base64Data == null) {
            return null;
        }

        // Create parser
        ExtensionParser parser = new ExtensionParser();
        parser.elementStack = new ArrayList();

        // Init parser with decoded XML
        try {
            parser.attributes = new HashMap(3);
            // the decoded bytes are read as UTF-8
            String decoded = new String(Base64.decode(base64Data, 0), StandardCharsets.UTF_8);
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            parser.parser = factory.newPullParser();
            InputStream stream = new ByteArrayInputStream(decoded.getBytes(StandardCharsets.UTF_8));
            parser.parser.setInput(stream, "UTF-8");
        } catch (XmlPullParserException | IllegalArgumentException e) {
            Maker.logErrorChunked(AppContext.logTag(), "Failed to decode extension string");
        }

        // Pull the parsing
        XmlPullParser pullParser = parser.parser;
        try {
            for (int event = pullParser.getEventType(); event != 1; event = pullParser.next()) {
                switch (event) {
                    case 2:
                        // Start tag event
                        parser.startElement();
                        break;
                    case 3:
                        // End tag event
                        parser.endElement();
                        break;
                    case 4:
                        // Text event
                        parser.readText();
                        break;
                }
            }
        } catch (Exception e) {
            Maker.logErrorChunked(AppContext.logTag(), "Failed to parse extension XML");
            return null;
        }

        return parser.extensions;
    }

    // To string
    @Override
    public final String toString() {

        StringBuilder sb = new StringBuilder();
        sb.append('<').append(this.tagName);

        // Attributes append
        for (Map.Entry entry : (Set<Map.Entry>) attributes.entrySet()) {
            String key = (String) entry.getKey();
            String value = (String) entry.getValue();
            // Attribute values are written exactly as stored, with no escaping.
            sb.append(HelperFuncs.concatFive(" ", key, "=\"", value, "\""));
        }

        // An element with neither text nor children is written self-closed, e.g. <custom/>.
        if (this.children.isEmpty() && this.text.equals("")) {
            // Self-closing element
            sb.append("/>");
        } else {
            // Add innards
            sb.append(">");

            if (!this.text.equals("")) {
                sb.append(this.text);
            }

            // Iterate child elements, recursive call to toString
            Iterator iter = this.children.iterator();
            while (iter.hasNext()) {
                XmlElement child = (XmlElement) iter.next();
                sb.append(StringUtils.indent("\n" + child));
            }

            // A text-only element closes on the same line, e.g. <custom>Something</custom>. Any
            // element with children closes on a new line after them.
            if (!this.text.equals("") && this.children.isEmpty()) {
                sb.append("</");
                sb.append(this.tagName);
                sb.append('>');
            } else {
                // Closing tag with newline
                String formatted = ErrorTextFormatter.format("\n</", '>', this.tagName);
                // A null result from the formatter is written as the literal "null".
                sb.append(formatted == null ? "null" : formatted.toString().replace("\n    ", "\n"));
            }
        }
        return sb.toString();
    }
}
