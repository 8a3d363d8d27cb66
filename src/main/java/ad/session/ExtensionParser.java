package ad.session;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

import text.StringUtils;

/**
 * Builds a tree of XmlElements for Extension and CreativeExtension elements from an XmlPullParser.
 */
public final class ExtensionParser {
    /**
     * elementStack, attributes and parser must be set before any of the methods run.
     */
    public boolean inExtension;
    public String text;
    public ArrayList elementStack;
    public HashMap attributes;
    public XmlPullParser parser;
    public XmlElement extensions;


    /**
     * Processes an end element, popping the finished element from the stack when needed.
     */
    public final void endElement() {
        XmlPullParser parser = this.parser;
        ArrayList elems = elementStack;

        if (inExtension) {
            int size = elems.size();

            // Size 2 means the open Extension sits directly above its container. Any end tag here
            // closes it, appends it to the container and leaves extension mode.
            if (size == 2) {
                popElement(true);
                inExtension = false;
            } else if (size > 0) {
                XmlElement extension = (XmlElement) elems.get(size - 1);
                // End of this element, remove it.
                if (parser.getName().equals(extension.tagName)) {
                    popElement(true);
                }
            }
        } else if ("Extensions".equals(parser.getName()) || "CreativeExtensions".equals(parser.getName())) {
            // The Extensions or CreativeExtensions container is popped without being appended to a parent.
            popElement(false);
        }

        text = "";

    }

    /**
     * Reads the current element text before it is reset
     */
    public final void readText() {
        ArrayList elemStack = elementStack;
        XmlPullParser parser = this.parser;

        // Captures node text when inside Extension
        if (!TextUtils.isEmpty(parser.getText())) {
            text += parser.getText();

            // Whitespace-only text is skipped, so indentation between tags does not overwrite an
            // element's text.
            if (inExtension && !elemStack.isEmpty() && !text.trim().isEmpty()) {
                ((XmlElement) HelperFuncs.getFromEnd(1, elemStack)).text = text.trim();
            }
        }

        text = "";
    }

    /**
     * Creates an XmlElement for the current start element and pushes it on the stack where needed.
     */
    public final void startElement() {
        ArrayList elems = elementStack;
        HashMap attributes = this.attributes;
        XmlPullParser parser = this.parser;
        XmlElement next;

        int index = 0;
        while (index < parser.getAttributeCount()) {
            attributes.put(parser.getAttributeName(index), parser.getAttributeValue(index));
            ++index;
        }
        next = new XmlElement(parser.getName(), attributes);

        // Inside an extension every element is pushed. Outside one, only the four container and
        // extension tags are pushed and the rest are ignored.
        if (inExtension) {
            elems.add(next);
        } else if ("Extensions".equals(parser.getName()) || "CreativeExtensions".equals(parser.getName())) {
            elems.add(next);
            // Only the first container pushed becomes the root kept in extensions.
            if (extensions == null) {
                extensions = next;
            }
        } else if ("Extension".equals(parser.getName()) || "CreativeExtension".equals(parser.getName())) {
            inExtension = true;
            elems.add(next);

        }

        // The attribute map is reused for the next element
        attributes.clear();
    }

    /**
     * Removes an element from the stack, with an option to append it to the second to last stored element
     * @param appendToParent when true the popped element is appended as a child to the parent
     */
    public final void popElement(boolean appendToParent) {
        ArrayList elems = elementStack;
        // The stack must not be empty. With appendToParent, it also needs a second element to take
        // the popped one.
        XmlElement pop = (XmlElement) elems.get(elems.size() - 1);

        elems.remove(elems.size() - 1);

        if (appendToParent) {
            ((XmlElement) HelperFuncs.getFromEnd(1, elems)).children.add(pop);
        }
    }
}
