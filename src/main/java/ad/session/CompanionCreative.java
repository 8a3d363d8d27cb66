package ad.session;

import text.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds an instance of a Vast <CompanionAd> element, with its attributes and sub elements.
 */
public final class CompanionCreative extends Creative {

    /**
     * Companion properties
     */
    public final List companions;

    /**
     * Alt text of the companion
     */
    public final String altText;

    /**
     * Companion resources, one per resource type
     */
    public final EnumMap companionsByType = new EnumMap<>(ResourceType.class);

    /**
     * Static resource of the companion
     */
    public final XmlElement staticResource;

    /**
     * Other resource nodes met inside the companion's CompanionAds
     */
    public final List alternativeResources;

    /**
     * List and map references are taken from the builder without copying. AdBuilder.reset() swaps
     * in new collections, so reusing the builder leaves them as they are.
     */
    public CompanionCreative(AdBuilder builder) {
        super(builder);
        ArrayList<Resource> compResources;

        // Defaults list to empty if not set
        companions = (builder.properties == null) ? Collections.emptyList() : builder.properties;

        altText = builder.adParameters;

        // Defaults maps to empty if not set
        mediaUrls = (builder.mediaUrls == null) ? Collections.emptyMap() : builder.mediaUrls;
        // A missing fallback becomes ClickThrough(0), so trackingFallback is never null.
        trackingFallback = builder.iconFromXml == null ? new ClickThrough(0) : builder.iconFromXml;

        // Keeps one resource per resource type
        compResources = builder.companionResources;
        // companionResources must not be null. A later resource of the same type replaces the
        // earlier one.
        for (Resource resource : compResources) {
            companionsByType.put(resource.resourceType, resource);
        }

        staticResource = builder.companionResource;
        alternativeResources = builder.companionNodes;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        sb.append("\n--- Companion ---\n");

        for (Object property : companions) {
            sb.append("\n").append(StringUtils.indent(property));
        }

        sb.append(StringUtils.indent("\nAlt Text: " + altText));
        sb.append(StringUtils.indent(trackingFallback));

        for (Map.Entry entry : (Set<Map.Entry>) companionsByType.entrySet()) {
            sb.append(StringUtils.indent(entry.getValue()));
        }


        sb.append(super.toString());

        return sb.toString();
    }
}
