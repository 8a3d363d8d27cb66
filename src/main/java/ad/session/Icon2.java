/*
 * Models an icon as immutable lists of properties and click fallback images, a click-through
 * tracking object, and at most one resource per resource type, all built from parsed lists.
 * toString renders them as a block whose sections appear only when they hold data.
 */
package ad.session;

import text.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Represents a Vast &lt;Icon&gt; element with its properties, tracking, resources and click fallback images.
 */
public final class Icon2 {

    /**
     * Icon properties and click fallback images
     */
    public final List iconProperties, clickFallbackImages;

    /**
     * Tracking of the icon
     */
    public final ClickThrough iconViewTracking;

    /**
     * Icon resources, one per resource type
     */
    public final EnumMap staticResources = new EnumMap<>(ResourceType.class);

    public Icon2(ArrayList properties, ArrayList companionResources, ClickThrough iconTracking, ArrayList iconClicks) {
        // Null inputs become empty immutable lists or a ClickThrough built with 0, so toString can
        // read every field without null checks.
        this.iconProperties = properties == null ? Collections.emptyList() : properties;
        this.iconViewTracking = iconTracking == null ? new ClickThrough(0) : iconTracking;
        this.clickFallbackImages = iconClicks == null ? Collections.emptyList() : iconClicks;

        if (companionResources != null) {
            // The EnumMap keeps one entry per resourceType. If two resources share a type, the
            // later one in the list replaces the earlier, and iteration follows the enum's
            // declaration order.
            for (Resource resource : (ArrayList<Resource>) companionResources) {
                staticResources.put(resource.resourceType, resource);
            }
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        // The tracking text always comes first, since iconViewTracking is never null.
        sb.append(iconViewTracking.toString());

        List props = iconProperties;
        if (!props.isEmpty()) {
            sb.append("\nIcon Properties: ");
        }

        for (Object obj : props) {
            sb.append("\n").append(StringUtils.indent(obj));
        }

        EnumMap resources = staticResources;
        if (!resources.isEmpty()) {
            sb.append("\nIcon Resource(s): ");
        }

        for (Map.Entry res : (Set<Map.Entry>) resources.entrySet()) {
            sb.append(StringUtils.indent(res.getValue()));
        }

        List clicks = this.clickFallbackImages;

        if (!clicks.isEmpty()) {
            sb.append("\nIcon Click Fallback Images: ");
        }

        for (Object obj : clicks) {
            sb.append("\n").append(StringUtils.indent(obj));
        }

        return sb.toString();
    }
}
