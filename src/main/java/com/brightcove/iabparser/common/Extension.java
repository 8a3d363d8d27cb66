/*
 * Parses an XML Extension element from the shared pull parser into a type, optional child objects
 * and collected text. The type attribute is read first. Tokens are then walked up to the matching
 * Extension end tag. AdSourcePlaceholder and nested Extension children are always parsed, while
 * other children become AdVerifications only when the type is AdVerifications. Raw text and each
 * parsed child's toString() are gathered into one string. Errors are logged, and they are rethrown
 * only when the shared strict flag is set.
 */
package com.brightcove.iabparser.common;

import android.util.Log;

import com.brightcove.iabparser.impl.XppBase;
import com.brightcove.iabparser.ssai.AdSourcePlaceholder;
import com.brightcove.iabparser.vast.AdVerifications;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class Extension extends XppBase {

    protected static final String TAG = Extension.class.getSimpleName();

    private AdSourcePlaceholder adSourcePlaceholder;
    private AdVerifications adVerifications;
    private Extension extension;
    private String text;
    private String type;

    /**
     * Maps type attribute literals to constants by their display string, not by their constant
     * name.
     */
    public enum Type {
        UNSUPPORTED("Unsupported"),
        AD_VERIFICATIONS("AdVerifications"),
        UNKNOWN("Unknown")
        ;

        private final String realType;

        Type(String realType) {
            this.realType = realType;
        }

        /**
         * Matches on toString(), so "AdVerifications" gives AD_VERIFICATIONS but
         * "AD_VERIFICATIONS" does not; any miss, including null, throws.
         */
        public static Type getTypeOf(String realTypeValue) {
            for (Type t: values()) {
                if (t.toString().equals(realTypeValue)) {
                    return t;
                }
            }
            throw new IllegalArgumentException();
        }

        @Override
        public String toString() {
            return realType;
        }
    };

    public Extension(XmlPullParser parser) {
        super(parser);
    }

    /**
     * Leaves type as exactly one of three display strings: "Unknown" when no type attribute
     * exists, "AdVerifications" when it matches, and "Unsupported" otherwise. For example,
     * type="Custom" becomes "Unsupported". Other attributes are ignored.
     */
    private void parseAttributes() {

        // <xs:attribute name="type" type="xs:string" use="optional" />
        type = Type.UNKNOWN.toString();
        for (int i = 0; i < xpp.getAttributeCount(); i++) {
            String attributeName = xpp.getAttributeName(i);
            String attributeValue = xpp.getAttributeValue(i);
            if (attributeName.equals("type")) {
                // The "type" attribute must either be "AdVerifications" or "Unsupported".
                if (attributeValue.equals(Type.AD_VERIFICATIONS.toString())) {
                    type = attributeValue;
                } else {
                    // Do not log any error because this is acceptable.
                    type = Type.UNSUPPORTED.toString();
                }
            }
        }
    }

    public AdSourcePlaceholder getAdSourcePlaceholder() {
        return adSourcePlaceholder;
    }

    public AdVerifications getAdVerifications() {
        return adVerifications;
    }

    public Object getExtension() {
        return extension;
    }

    public String getText() {
        return text;
    }

    /**
     * Before parse runs, type is null, so the lookup throws and UNSUPPORTED is returned.
     */
    public Type getTypeAsEnum() {
        try {
            return Type.getTypeOf(type);
        } catch (Exception e) {
            return Type.UNSUPPORTED;
        }
    }

    @Override
    final public void parse() throws XmlPullParserException {
        try {
            parseAttributes();

            // Uses nextToken rather than next so that CDATA sections and entity references arrive
            // as separate tokens and are kept in the text.
            int eventType = xpp.nextToken();
            text = "";
            StringBuilder sb = new StringBuilder();
            // Stops only at an Extension end tag. Nested Extensions are parsed by getElement up to
            // their own end tag, so this loop normally sees only its own.
            while ((eventType != XmlPullParser.END_TAG) || (!xpp.getName().equals("Extension"))) {
                if (eventType == XmlPullParser.START_TAG) {
                    String elName = xpp.getName();
                    // A second AdSourcePlaceholder makes getElement throw because the field is
                    // already set. A second nested Extension is allowed and replaces the first.
                    if ("AdSourcePlaceholder".equals(elName)) {
                        adSourcePlaceholder = getElement(
                            "AdSourcePlaceholder", AdSourcePlaceholder.class, adSourcePlaceholder
                        );
                        sb.append(adSourcePlaceholder.toString());
                    } else if ("Extension".equals(elName)) { // recursive Extensions!!!
                        extension = getElement(
                            elName, Extension.class, extension
                        );
                        sb.append(extension.toString());
                    } else if (type.equals(Type.AD_VERIFICATIONS.toString())) {
                        adVerifications = getElement(elName, AdVerifications.class, adVerifications);
                        sb.append(adVerifications.toString());
                    }
                } else if (eventType == XmlPullParser.TEXT || eventType == XmlPullParser.CDSECT
                        || eventType == XmlPullParser.ENTITY_REF) {
                    sb.append(xpp.getText());
                }
                eventType = xpp.nextToken();
            }
            text = sb.toString();
            // Logs a spec violation naming the literal only when the type resolved to UNSUPPORTED.
            validateType("Extension", getTypeAsEnum(), type);
            finish(eventType, "Extension");

        } catch (Exception e) {
            // Any failure ends up here, including a repeated child. Outside strict mode it is only
            // logged, and parse returns with the parser wherever it stopped.
            String msg = "Invalid Extension element.";
            Log.w(TAG, msg, e);
            if (strict) {
                throwException(msg, e);
            }
        }
    }
}
