/*
 * Describes a creative resource whose kind is fixed by the constructor used. Content plus creative
 * type gives STATIC, content alone gives IFRAME, and content plus an encoded flag gives HTML.
 * isValid and toString both branch on the ResourceType ordinal, so they depend on the enum's
 * declaration order. allowMissingType is the only mutable setting and affects only static
 * resources.
 */
package ad.session;

import android.text.TextUtils;

import java.net.MalformedURLException;
import java.net.URL;

public final class Resource {
    /**
     * Lets a static resource pass isValid without a creative type; the other kinds never read it.
     */
    public boolean allowMissingType = false;
    public final String content;
    public final String creativeType;
    public final ResourceType resourceType;
    public final boolean encoded;

    public Resource(String content, String creativeType) {
        this.content = content;
        this.creativeType = creativeType;
        resourceType = ResourceType.STATIC;
        encoded = false;
    }

    public Resource(String content) {
        this.content = content;
        creativeType = null;
        resourceType = ResourceType.IFRAME;
        encoded = false;
    }

    public Resource(String content, boolean encoded) {
        this.content = content;
        creativeType = null;
        resourceType = ResourceType.HTML;
        this.encoded = encoded;
    }

    public final boolean isValid() {
        int ordinal = resourceType.ordinal();
        String content = this.content;
        // Ordinal 0 (STATIC) needs content and, unless allowMissingType is set, a creative type.
        // Ordinal 1 (HTML) needs non-empty content, and ordinal 2 (IFRAME) needs content that
        // java.net.URL accepts. Any other kind is invalid.
        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal != 2) {
                    return false;
                }
                try {
                    new URL(content);
                    return true;
                } catch (MalformedURLException e) {
                    return false;
                }
            }
            if (TextUtils.isEmpty(content)) {
                return false;
            }
        } else if (TextUtils.isEmpty(content) || !this.allowMissingType && TextUtils.isEmpty(creativeType)) {
            return false;
        }
        return true;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        // An UNKNOWN resource matches no branch and yields an empty string.
        int ordinal = resourceType.ordinal();
        String text = this.content;
        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal == 2) {
                    builder.append("\niFrame resource: ");
                    builder.append(text);
                }
            } else {
                builder.append("\nHTML resource (");
                // The flag is only printed here; the content is not decoded.
                builder.append(this.encoded ? "encoded): " : "unencoded): ");
                // Indents nested tags; the raw markup is kept if the tags do not balance.
                try {
                    // Trace for "<p><b>x</b></p>": "<p>" opens at depth 0 and "<b>" follows a '>'
                    // at depth 1 with four spaces. "</b>" follows 'x', so it gets no newline, and
                    // "</p>" returns to depth 0. The result is "\n<p>\n    <b>x</b>\n</p>".
                    StringBuilder formatted = new StringBuilder();
                    int i = 0;
                    int depth = 0;
                    char previous = '\0';
                    while (i < text.length()) {
                        char current = text.charAt(i);
                        if (current == '<') {
                            // A '<' as the last character makes this read past the end, and the
                            // catch below then keeps the raw markup.
                            char next = text.charAt(i + 1);
                            if (next == '/') {
                                depth--;
                            }
                            StringBuilder indented = new StringBuilder();
                            // Copies the text built so far before any line break and indent are
                            // added for this tag.
                            indented.append(formatted.toString());
                            // A newline and four spaces per depth level go only before a tag that
                            // starts the text or directly follows a '>'.
                            if (previous == '\0' || previous == '>') {
                                indented.append("\n");
                                for (int j = 0; j < depth * 4; j++) {
                                    indented.append(' ');
                                }
                            }
                            // Closing tags and "<!" tags do not deepen nesting, but a self-closing
                            // tag such as "<br/>" does and is never undone, so it leaves the depth
                            // non-zero.
                            if (next != '/' && next != '!') {
                                depth++;
                            }
                            formatted = indented;
                        }
                        formatted.append(current);
                        i++;
                        previous = current;
                    }
                    // Unbalanced nesting discards the formatted copy and keeps the raw text.
                    if (depth == 0) {
                        text = formatted.toString();
                    }
                } catch (Exception e) {}
                builder.append(text);
            }
        } else {
            builder.append("\nStatic resource (");
            builder.append(creativeType);
            builder.append("): ");
            builder.append(text);
        }
        return builder.toString();
    }
}
