package ad.session;

import text.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * <p>
 * Represents a &lt;InteractiveCreative&gt; element with its source, properties and tracking event.
 * </p>
 */
public final class InteractiveCreative {

    /**
     * The source of the interactive creative
     */
    public final String source;

    public long duration;
    /**
     * Tracking event, only set when the apiFramework property is SIMID
     */
    public TrackingEvent trackingEvent;
    /**
     * The properties of the element
     */
    public final List universalAdIds;

    public ArrayList properties;
    /** The non-linear creatives sharing this creative's apiFramework. */
    public ArrayList nonLinearCreatives;

    /**
     * universalAdIds is filled from the builder's properties and source from verificationVendor.
     * Every property must be a VastProperty for the loop below.
     */
    public InteractiveCreative(AdBuilder creativeBuilder) {
        universalAdIds = creativeBuilder.properties == null ? Collections.emptyList() : creativeBuilder.properties;

        source = creativeBuilder.verificationVendor;

        // Attach the tracking event only when the apiFramework is SIMID
        VastProperty apiFramework = null;

        // Only the first apiFramework property is looked at.
        Iterator iterator = universalAdIds.iterator();
        while (iterator.hasNext()) {
            VastProperty property = (VastProperty) iterator.next();
            if (property.name.equals("apiFramework")) {
                apiFramework = property;
                break;
            }
        }

        // The match is exact and case-sensitive, so any other value leaves trackingEvent null.
        if (apiFramework != null && apiFramework.value.equals("SIMID")) {
            trackingEvent = creativeBuilder.icon;
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("\nInteractiveCreative source:" + source);

        List ids = this.universalAdIds;
        if (!ids.isEmpty()) {
            sb.append("\nProperties: ");
        }

        for (Object id : ids) {
            sb.append("\n").append(StringUtils.indent(id));
        }

        TrackingEvent trackingEvent = this.trackingEvent;
        if (null != trackingEvent) {
            sb.append("\nTracking event: ").append(StringUtils.indent("\n " + trackingEvent.toString()));
        }

        return sb.toString();
    }
}
