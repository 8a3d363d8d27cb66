/*
 * Serves as the base for element parsers, which all read from one XmlPullParser handed in at
 * construction. A parent's parse() calls getElement, which builds the child class reflectively and
 * runs its parse(), so the object nesting follows the XML nesting. Each parse() must leave the
 * parser on its own end tag, which finish() checks. Helpers read the next meaningful event, gather
 * text, parse repeated and wrapped lists, enforce one-of-many unions, and validate integers,
 * durations, positions and URIs. The static strict flag decides whether violations throw or are
 * only logged.
 */
package com.brightcove.iabparser.impl;

import android.util.Log;

import com.brightcove.iabparser.common.Extension;
import com.brightcove.iabparser.util.Utils;

import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public abstract class XppBase {
    protected static final String TAG = XppBase.class.getSimpleName();
    /**
     * Static, so setting it affects every parser instance at once; logSpecViolation also stays
     * silent while it is false.
     */
    public static boolean strict;
    protected final XmlPullParser xpp;
    /**
     * Set by processInlineElementList after it has read one event past the list, so that the next
     * getNextElementEvent returns that event instead of advancing.
     */
    private boolean hasEventAlready = false;
    /**
     * Per-instance map from a group name to its member element names and whether each one was
     * chosen. registerUnionElements fills it and validateChoices checks it.
     */
    private Map<String, Map<String, Boolean>> unionMaps = new HashMap<>();
    private String textBuffer;
    /**
     * Returned by validatePosition for any text it cannot read as "#" followed by a number.
     */
    private static final long UNSUPPORTED_POSITION = -2;
    /**
     * The long literal keeps the product in long arithmetic: 3600 * 1000 * 1000 is 3,600,000,000,
     * which is past the int maximum of 2,147,483,647.
     */
    protected static final long HOUR_IN_MICROSECONDS = 3600L * 1000 * 1000;
    /**
     * The value is 60,000,000, which fits in an int, so int arithmetic is enough here.
     */
    protected static final long MINUTE_IN_MICROSECONDS = 60 * 1000 * 1000;
    protected static final long SECOND_IN_MICROSECONDS = 1000 * 1000;
    protected static final long MILLIS_IN_MICROSECONDS = 1000;

    protected final List<String> attributeNameList = new ArrayList<>();
    protected final List<String> requiredAttributeNameList = new ArrayList<>();

    /**
     * Advances to the next non-text event and requires it to be the end tag of elName.
     */
    public void finish(String elName) throws XmlPullParserException {
        int eventType = getNextElementEvent();
        finish(eventType, elName);
    }

    /**
     * Reads a text-only element by collecting its text up to the next non-text event, which must
     * be elName's end tag. A non-null elObject means the element was already seen, and the call
     * throws.
     */
    public String getElement(String elName, Object elObject) throws XmlPullParserException {
        int eventType = -1;
        String retVal = null;
        if (elObject != null) {
            throwException("Only a single <" + elName + "> element is allowed.");
        } else {
            eventType = getNextTextEvent();
            retVal = getXppText();
        }
        finish(eventType, elName);
        return retVal;
    }

    public void throwException(String msg) throws XmlPullParserException {
        throwException(msg, null);
    }

    /**
     * Returns the parsed value on success. On failure it throws if the item is required, returns
     * defaultVal if the string is null, and otherwise logs and returns -1. For example, optional
     * "abc" gives -1, and optional null with default 5 gives 5.
     */
    public int validateInt(String elName, String attrName, String intString,
                           boolean isRequired, int defaultVal) throws XmlPullParserException {
        int retVal = -1;
        try {
            retVal = Integer.parseInt(intString);
        } catch (Exception e) {
            if (isRequired) {
                String msg = "The required item '" + attrName + "' in element <" + elName
                        + "> is not a valid integer: " + intString + ".";
                throwException(msg);
            } else if (null == intString) {
                retVal = defaultVal;
            } else {
                String str = "The optional item '" + attrName + "' in element <" + elName
                        + "> is not a valid integer: " + intString + ".";
                logSpecViolation(str);
            }
        }
        return retVal;
    }

    public void validateType(String elName, Enum typeEnum) {
        // Checks only the constant name, so any enum whose rejected value is named UNSUPPORTED
        // works here.
        if (typeEnum.name().equals("UNSUPPORTED")) {
            logSpecViolation("Element <" + elName + "> contains an invalid element union.");
        }
    }

    /**
     * Expects the parser to be on an END_TAG already. Any other event, or an end tag with another
     * name, throws.
     */
    public void finish(int eventType, String elName) throws XmlPullParserException {
        if (eventType != XmlPullParser.END_TAG) {
            String msg = "Invalid <" + elName + "> element: did not end properly.";
            throwException(msg, null);
        } else {
            String xmlElName = xpp.getName();
            if (!xmlElName.equals(elName)) {
                String msg = "Invalid <" + elName + "> element: did not end properly. Ends the \"" + xmlElName + "\" element.";
                throwException(msg, null);
            }
        }
    }

    /**
     * Always throws, so code after any call to it never runs. The current event's type name from
     * XmlPullParser.TYPES is appended to the message.
     */
    public void throwException(String e, Exception ex) throws XmlPullParserException {
        int eventType = xpp.getEventType();
        e += "  Event is: " + XmlPullParser.TYPES[eventType] + ".";
        throw new XmlPullParserException(e, xpp, ex);
    }

    public void validateType(String elName, Enum typeEnum, String typeAttr) {
        if (typeEnum.name().equals("UNSUPPORTED")) {
            String str = "Element <" + elName + "> contains an invalid type literal: " + typeAttr + ".";
            logSpecViolation(str);
        }
    }

    public <T extends XppBase> T getElement(String elName, Class<T> elClass) throws XmlPullParserException {
        return getElement(elName, elClass, null);
    }

    /**
     * A repeated element throws unless the existing value is an Extension, which may appear again
     * and is replaced. The child class needs a public constructor taking an XmlPullParser, and its
     * parse() consumes everything up to its own end tag.
     */
    public <T extends XppBase> T getElement(String elName, Class<T> elClass, Object elObject) throws XmlPullParserException {
        T retVal = null;
        if (elObject != null) {
            if (!(elObject instanceof Extension)) {
                throwException("The element <" + elName + "> already has a value.", null);
            }
        }
        try {
            retVal = elClass.getConstructor(XmlPullParser.class).newInstance(xpp);
        } catch (Exception e) {
            throwException("Failed to get element <" + elName + "> due to a reflection error " +
                    "while creating the element object.", e);
        }
        retVal.parse();
        return retVal;
    }

    public int validateInt(String elName, String attrName, String intString,
                           boolean isRequired) throws XmlPullParserException {
        return validateInt(elName, attrName, intString, isRequired, -1);
    }

    public XppBase(XmlPullParser xpp) {
        // This parser is shared with every child element that getElement builds.
        this.xpp = xpp;
    }

    /**
     * Creates a namespace-aware parser that reads the given string and sits before its first
     * event.
     */
    public static XmlPullParser getParser(String text) throws XmlPullParserException {
        XmlPullParserFactory xppf = XmlPullParserFactory.newInstance();
        xppf.setNamespaceAware(true);
        XmlPullParser xpp = xppf.newPullParser();
        xpp.setInput(new StringReader(text));
        return xpp;
    }

    /**
     * Sums hours, minutes, seconds and the fraction in microseconds, reading the digits after the
     * separator as a decimal fraction. For example, "00:00:01.500" gives 1,000,000 plus 0.5 * 1e6,
     * which is 1,500,000. If the fraction cannot be parsed, only the whole seconds are returned.
     */
    private long parseFourPartDuration(Matcher matcher) {
        long hours = Long.parseLong(matcher.group(1)) * HOUR_IN_MICROSECONDS;
        long minutes = Long.parseLong(matcher.group(2)) * MINUTE_IN_MICROSECONDS + hours;
        long seconds = Long.parseLong(matcher.group(3)) * SECOND_IN_MICROSECONDS + minutes;
        double millis;
        String fraction = "0."+matcher.group(4);
        try {
            millis = Double.parseDouble(fraction);
        } catch ( NumberFormatException e ) {
            Log.w(TAG, "Error parsing double:" + fraction);
            return seconds;
        }

        millis *= 1e6;
        return (long) (seconds + millis);
    }

    /**
     * For example, "01:02:03" gives 3,600,000,000 + 120,000,000 + 3,000,000 = 3,723,000,000
     * microseconds.
     */
    private long parseThreePartDuration(Matcher matcher) {
        long hours = Long.parseLong(matcher.group(1)) * HOUR_IN_MICROSECONDS;
        long minutes = Long.parseLong(matcher.group(2)) * MINUTE_IN_MICROSECONDS + hours;
        long seconds = Long.parseLong(matcher.group(3)) * SECOND_IN_MICROSECONDS + minutes;
        return seconds;
    }

    /**
     * Looks up fName among the fields declared by the runtime subclass itself and sets it only
     * once. A field that already holds a value throws, and that error, like any reflection
     * failure, leaves through the catch with the cannot-be-accessed message wrapping it. A null
     * obj leaves the field untouched.
     */
    private void processFieldValue(String name, String fName, Object obj)
            throws XmlPullParserException {
        try {
            Field f = getClass().getDeclaredField(fName);
            Object valObj = f.get(this);
            if (valObj != null) {
                String msg = String.format("The attribute or element \"%s\" is already set." +
                        " Current value: %s. This value: %s.", name, valObj, obj);
                throwException(msg, null);
                return;
            }
            if (obj != null) {
                f.set(this, obj);
            }
        } catch (Exception e) {
            String message =
                    "The field binding the attribute or element \"" + name + "\" cannot be accessed or set.";
            throwException(message, e);
        }
    }

    /**
     * Reports every key whose value is null together, in the map's iteration order. For example,
     * {a=null, b="1", c=null} throws "Missing attributes: a, c." when iteration visits a before c.
     */
    public void checkRequiredAttributes(Map<String, String> attribMap) throws XmlPullParserException {
        StringBuilder sb = new StringBuilder();
        ArrayList<String> keyList = new ArrayList<>();
        for (String key : attribMap.keySet()) {
            String value = attribMap.get(key);
            if (null == value) {
                keyList.add(key);
            }
        }
        for (String key : keyList) {
            if (sb.length() == 0) {
                sb.append(key);
            } else {
                sb.append(", ").append(key);
            }
        }
        if (sb.length() > 0) {
            throwException("Missing attributes: " + sb.toString() + ".", null);
        }
    }

    public String getElementName() {
        return null;
    }

    /**
     * Marks elName as the chosen member of groupName before parsing it, so a later member of the
     * same group throws.
     */
    public <T extends XppBase> T getElementUnion(String groupName, String elName, Class<T> elClass)
            throws XmlPullParserException {
        validateChoices(groupName, elName);
        return getElement(elName, elClass, null);
    }

    /**
     * Uses next(), so comments and processing instructions are skipped, and whitespace-only text
     * is skipped too. Non-whitespace text raises an error, which the general catch below wraps
     * again with its own message.
     */
    public int getNextElementEvent() throws XmlPullParserException {
        int retVal = -1;
        // Hands back the event that processInlineElementList already read, once, without
        // advancing.
        if (hasEventAlready) {
            retVal = xpp.getEventType();
            hasEventAlready = false;
            return retVal;
        }
        while (true) {
            try {
                retVal = xpp.next();
                if (retVal == XmlPullParser.TEXT) {
                    if (! xpp.isWhitespace()) {
                        String msg = "Unexpected TEXT event encountered: " + xpp.getPositionDescription();
                        throwException(msg);
                    }
                } else {
                    // if not Text then break...
                    break;
                }
            } catch (IOException e) {
                throwException("Encountered an IO error when trying to obtain the next parsing event.", e);
                break;
            } catch (  Exception e) {
                throwException("Encountered an unexpected exception trying to obtain the next parsing event.", e);
                break;
            }
        }
        return retVal;
    }

    /**
     * Gets the next event and returns a concatenated string of all the text belonging to it. Stores the text in
     * an internal buffer that can be retrieved by a call to getXppText().
     * @return the first event type that is not text, comment or CDATA
     * @throws XmlPullParserException
     */
    public int getNextTextEvent() throws XmlPullParserException {
        int retVal = -1;
        StringBuilder sb = new StringBuilder();
        try {
            // Reads with nextToken so that comments, CDATA and entity references arrive
            // separately. The loop ends on the first other token, usually a start or end tag.
            retVal = xpp.nextToken();
            while (retVal == XmlPullParser.TEXT || retVal == XmlPullParser.COMMENT
                    || retVal == XmlPullParser.CDSECT || retVal == XmlPullParser.ENTITY_REF) {
                if (retVal == XmlPullParser.TEXT || retVal == XmlPullParser.CDSECT
                        || retVal == XmlPullParser.ENTITY_REF) {
                    sb.append(xpp.getText());
                } else {
                    String name = xpp.getName();
                    String text = xpp.getText();
                    if (text == null || text.isEmpty()) {
                        // A comment without text contributes its name instead.
                        sb.append(name);
                    } else {
                        sb.append(text);
                    }
                }
                retVal = xpp.nextToken();
            }
        } catch (IOException e) {
            throwException("Encountered an IO error when trying to obtain the next parsing event.", e);
        } catch (Exception e) {
            throwException("Encountered an unexpected exception trying to obtain the next parsing event.", e);
        } finally {
            // Runs even when an error is thrown, so getXppText then returns whatever text was
            // gathered so far, trimmed.
            textBuffer = sb.toString().trim();
        }
        return retVal;
    }

    public String getXppText() {
        return textBuffer;
    }

    public void logSpecViolation(String err) {
        // Outside strict mode, violations are dropped without logging.
        if (strict) {
            String message = "A VAST (3.0, IAB document: vast3_draft.xsd) spec violation occurred: "
                    + err + " for " + xpp.getPositionDescription();
            Log.w(TAG, message);
        }
    }

    /**
     * Subclasses built through getElement override this; the base version always throws.
     */
    public void parse() throws XmlPullParserException {
        throwException("Unsupported.", null);
    }

    public <T extends XppBase> void processInlineElementList(String elName, Class<T> elClass, List<T> objList)
            throws XmlPullParserException {
        // Precondition: the parser is on the start tag of the first item. Consecutive elName
        // siblings are parsed into objList, and the loop stops at the first other event, leaving
        // that event for the caller's next getNextElementEvent.
        int eventType = xpp.getEventType();
        while (eventType == XmlPullParser.START_TAG && xpp.getName().equals(elName)) {
            T inLin = getElement(elName, elClass);
            objList.add(inLin);
            eventType = getNextElementEvent();
        }
        hasEventAlready = true;
    }

    /**
     * Logs an unexpected attribute name and throws in strict mode.
     */
    public void processUnexpectedAttribute(String attrName) throws XmlPullParserException {

        String msg = "Unexpected attribute name encountered: " + attrName + ".";
        Log.w(TAG, msg);
        if (strict) {
            throwException(msg);
        }
    }

    /**
     * This call is generically called when an unexpected element is found. The element is ignored.
     */
    public void processUnexpectedElement(String elementName) throws XmlPullParserException {

        String email = "Unexpected element encountered: " + elementName + ".";
        Log.w(TAG, email);
        if (strict) {
            throwException(email);
        }
        // In strict mode the throw above ends the call. Otherwise tokens are skipped until an end
        // tag with the same name.
        int eventType = -1;
        while (!(eventType == XmlPullParser.END_TAG
                && elementName.equals(xpp.getName()))) {
            try {
                eventType = getNextElementEvent();
            } catch (XmlPullParserException e) {
                Log.w(TAG, "Error while processing Unexpected element.", e);
                // Text inside the ignored element fails once; a parser error fails again at once.
                if (eventType == XmlPullParser.TEXT) {
                    throw e;
                }
                eventType = XmlPullParser.TEXT;
            }
            // Without this guard, a missing end tag would leave the loop with nothing to stop on.
            if (eventType == XmlPullParser.END_DOCUMENT) {
                throwException("Document ended inside <" + elementName + ">.");
            }
        }
    }

    public <T extends XppBase> void processWrappedElementList(String listName, String itemName,
                                                              Class<T> itemClass, List<T> elList)
            throws XmlPullParserException {
        // Must be called after the list's start tag. When items follow, they are parsed and finish
        // then checks the stored event against the list's end tag. If the first event is an end
        // tag, nothing more is consumed or checked, and a start tag of another name throws.
        int eventType = getNextElementEvent();
        if (eventType == XmlPullParser.START_TAG && xpp.getName().equals(itemName)) {
            processInlineElementList(itemName, itemClass, elList);
            finish(listName);
        } else {
            if (eventType == XmlPullParser.START_TAG && !xpp.getName().equals(itemName)) {
                throwException("Expected <" + itemName + "> elements.");
            }
        }
    }

    /**
     * Registers each name as not yet chosen. Calling this again for the same group adds the new
     * names and resets any listed ones to false.
     */
    public void registerUnionElements(String groupName, String... elNames) {
        Map<String, Boolean> elMap = unionMaps.get(groupName);
        if (null == elMap) {
            elMap = new HashMap<>();
            unionMaps.put(groupName, elMap);
        }
        for (String name : elNames) {
            elMap.put(name, false);
        }
    }

    public void throwRequiredAttributeException(String attrName) throws XmlPullParserException {
        String msg = "Missing attribute: <" + attrName + ">.";
        throwException(msg);
    }

    public void throwRequiredElementException(String elName) throws XmlPullParserException {
        String msg = "Missing element: <" + elName + ">.";
        throwException(msg);
    }

    /**
     * Throws if the group was never registered or if any member is already chosen. It then marks
     * elName as chosen, even when elName was not registered as a member.
     */
    public void validateChoices(String groupName, String elName) throws XmlPullParserException {
        Map<String, Boolean> elMap = unionMaps.get(groupName);
        if (null == elMap) {
            String msg = "Element <" + elName + "> is not part of a registered union.";
            throwException(msg);
        }
        Set<String> keys = elMap.keySet();
        for (String name : keys) {
            Boolean tf = elMap.get(name);
            if (tf) {
                String msg = "A choice has already been made for: <" + name + "> while attempting to choose <"
                        + elName + ">.";
                throwException(msg);
            }
        }
        elMap.put(elName, true);
    }

    public int validateDuration(String elName, String attrName, String durString) throws XmlPullParserException {
        // Converts the microsecond result to milliseconds, so 3,723,000,000 becomes 3,723,000.
        // Through integer division, a -1 result becomes 0, and a percentage of 25 also becomes 0.
        return (int)(validateDurationUs(elName,attrName,durString)/MILLIS_IN_MICROSECONDS);
    }

    public long validateDurationUs(String elName, String attrName, String durString) throws XmlPullParserException {
        // Tries the formats in order and returns microseconds, or the bare number for a
        // percentage. The dot in the millisecond patterns is unescaped, so any single character is
        // accepted as the separator.
        long retVal = -1;

        //   Normal pattern for durations: 00:00:00
        Matcher matcher = Pattern.compile("(\\d{2}):(\\d{2}):(\\d{2})").matcher(durString);
        if (matcher.matches()) {
            retVal = parseThreePartDuration(matcher);
        } else {

        //   Pattern with millis: 00:00:00.000
            matcher = Pattern.compile("(\\d{2}):(\\d{2}):(\\d{2}).(\\d{3})").matcher(durString);
            if (matcher.matches()) {
                retVal = parseFourPartDuration(matcher);
            } else {

        //   Pattern with sub-millis: 00:00:00.000000
                matcher = Pattern.compile("(\\d{2}):(\\d{2}):(\\d{2}).(\\d+)").matcher(durString);
                if (matcher.matches()) {
                    retVal = parseFourPartDuration(matcher);
                    String msg = "Invalid but accepted duration format found" +
                                    " for <" + elName + ">, item: '" + attrName + "' with value: " +
                            durString + ".";
                    logSpecViolation(msg);
                } else {

        //   Normal pattern for durations with something on the end: 00:00:00(?...)
                    matcher = Pattern.compile("(\\d{2}):(\\d{2}):(\\d{2})").matcher(durString);
                    if (matcher.lookingAt()) {
                        retVal = parseThreePartDuration(matcher);
                        String msg = "Invalid but accepted duration format found" +
                                        " for <" + elName + ">, item: '" + attrName + "' with value: " +
                                durString + ".";
                        logSpecViolation(msg);

        //   Pattern for Duration specified by percent: nn%
                    } else {
                        // Takes one or two digits only, so "5%" gives 5, while "100%" falls
                        // through to the failure check below.
                        matcher = Pattern.compile("(\\d{1,2})%").matcher(durString);
                        if (matcher.matches()) {
                            retVal = Long.parseLong(matcher.group(1));
                        }
                    }
                }
            }
        }
        // A value of -1 means no format matched. It is always logged and thrown only in strict
        // mode.
        if (retVal == -1) {
            String msg = "Invalid (unreadable format) duration found" +
                            " for <" + elName + ">, item: '" + attrName + "' with value: " +
                    durString + ".";
            Log.w(TAG, msg);
            if (strict) {
                throwException(msg);
            }
        }
        return retVal;
    }

    public long validatePosition(String text) {
        // For example, "#3" gives 3, while "#", "#x" and "3" all give UNSUPPORTED_POSITION.
        long retVal = UNSUPPORTED_POSITION;
        if (null != text && text.length() > 1 && text.startsWith("#")) {
            String portion = text.substring(1);
            try {
                retVal = Long.parseLong(portion);
            } catch (NumberFormatException e) {
                retVal = UNSUPPORTED_POSITION;
            }
        }
        return retVal;
    }

    public URI validateUri(String elName, String uriText) {
        // Returns null for any text that java.net.URI rejects, including null, and logs the
        // problem as a spec violation.
        URI retVal = null;
        try {
            retVal = new URI(uriText);
        } catch (Exception e) {
            String message = e.getMessage();
            String msg = "Element <" + elName + "> contains invalid URI text: " + uriText
                    + ". The error is: " + message;
            logSpecViolation(msg);
        }
        return retVal;
    }

    public <T> T verifyNotNullOrDefault(T value, T defaultValue) {
        Utils.requireNonNull(defaultValue);
        // Returns value unless it is null, in which case defaultValue is returned.
        return (value != null) ? value : defaultValue;
    }
}
