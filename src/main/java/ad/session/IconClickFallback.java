/*
 * Holds one icon click fallback image as its parsed properties, alt text and optional resource,
 * and renders them as indented text.
 */
package ad.session;

import text.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * <p>An immutable representation of a Vast &lt;IconClickFallbackImage&gt; element.</p>
 */
public final class IconClickFallback{
    /**
     * Properties parsed from <IconClickFallbackImage>
     */
    public final List fallbackImages;

    /**
     * The alt text of the image
     */
    public final String altText;

    /**
     * Icon resource for the IconClickFallback
     */
    public final Resource iconResource;

    public IconClickFallback(ArrayList properties, String altText, Resource iconResource) {
        // A null properties list becomes an empty immutable list; altText and iconResource are
        // stored as given and may be null.
        fallbackImages = properties == null ? Collections.emptyList() : properties;
        this.altText = altText;
        this.iconResource = iconResource;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        List properties = fallbackImages;

        if (!properties.isEmpty()) {
            sb.append("\nIconClickFallbackImage Properties: ");
        }

        for (Object property : properties) {
            sb.append('\n').append(StringUtils.indent(property));
        }

        // The alt text line is written in every case, while the resource section is added only
        // when a resource was supplied.
        sb.append("\nAlt Text: ").append(StringUtils.indent(altText));
        if (iconResource != null) {
            sb.append("\nIcon Resource: ").append(StringUtils.indent(iconResource));
        }

        return sb.toString();
    }
}
