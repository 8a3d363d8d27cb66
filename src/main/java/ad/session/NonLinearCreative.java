/*
 * Holds the data of a non-linear ad creative taken from an AdBuilder, filling in defaults for a
 * missing click-through block and property list, and indexes the builder's companion resources by
 * resource type. toString renders it as an indented debug string.
 */
package ad.session;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import text.StringUtils;

/**
 * Represents a creative in a non-linear ad break.
 */
public final class NonLinearCreative extends Creative {

    /**
     * Keeps one resource per ResourceType: when the builder lists two of the same type the later
     * one replaces the earlier, and iteration follows the enum's declaration order.
     */
    public final EnumMap nonLinearResources = new EnumMap(ResourceType.class);
    public final List nonLinearProperties;

    /**
     * Creates a new instance from the given builder.
     */
    public NonLinearCreative(AdBuilder builder) {
        super(builder);
        ClickThrough trackingFallback = builder.iconFromXml;
        this.trackingFallback =
                trackingFallback == null ? new ClickThrough((List) null, "", (List) null) : trackingFallback;
        List<VastProperty> prop = builder.properties;
        this.nonLinearProperties = prop == null ? Collections.emptyList() : prop;
        // Unlike the property list, tracking URLs are taken as given, with no empty-map default.
        this.mediaUrls = builder.mediaUrls;
        ArrayList<Resource> companionResources = builder.companionResources;
        if (companionResources != null) {
            Iterator<Resource> iterator = companionResources.iterator();
            while (iterator.hasNext()) {
                Resource res = iterator.next();
                this.nonLinearResources.put(res.resourceType, res);
            }
        }
    }

    @Override
    public final String toString() {
        // Sections appear as click-through, properties, resources, then the base class text last;
        // each section header is written only when it has entries.
        StringBuilder sb = new StringBuilder("\n--- NonLinear Creative:");
        sb.append(StringUtils.indent(this.trackingFallback));
        List<VastProperty> nonLinearProperties = this.nonLinearProperties;
        if (!nonLinearProperties.isEmpty()) {
            sb.append("\n - NonLinear Properties: ");
        }
        for (VastProperty prop : nonLinearProperties) {
            sb.append("\n");
            sb.append(StringUtils.indent(prop));
        }
        EnumMap<ResourceType, Resource> nonLinearResources = this.nonLinearResources;
        if (nonLinearResources.size() > 0) {
            sb.append("\n - NonLinear Resource(s): ");
        }
        for (Map.Entry<ResourceType, Resource> res : nonLinearResources.entrySet()) {
            sb.append(StringUtils.indent(res.getValue()));
        }

        sb.append(super.toString());
        return sb.toString();
    }
}
