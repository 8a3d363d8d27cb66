/*
 * Groups ad verification data. The constructor takes vendor, parameters, resources and events from
 * an AdParseState, and parseResources turns a JSON array into VastProperty resources of one named
 * type. toString builds a multi-line log block listing the vendor, each resource indented, the
 * events and the parameters.
 */
package ad.session;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.wrapper.ObjectHolder;
import text.StringUtils;

public final class VerificationInfo {
    public final String vendor;
    public final ArrayList resources;
    public final HashMap events;
    public final String parameters;
    public final ObjectHolder eventLog;

    public VerificationInfo(AdParseState parseState) {
        this.vendor = parseState.vendor;
        // resources and events are the parse state's own collections, not copies.
        this.resources = parseState.verificationResources;
        this.events = parseState.verificationEvents;
        this.parameters = parseState.verificationParams;
        this.eventLog = new ObjectHolder(1);
    }


    // Parse JSON verification objects into VastProperty resources
    public static ArrayList parseResources(String resourceType, JSONArray items) {
        String type = resourceType;
        ArrayList result = new ArrayList();

        // Entries that are not JSON objects are skipped, and a resourceType other than the two
        // handled gives an empty list.
        for (int i = 0; i < items.length(); ++i) {

            JSONObject jsonResource = items.optJSONObject(i);

            if (jsonResource != null) {
                // ExecutableResource
                if ("ExecutableResource".equals(type)) {
                    // optString returns an empty string for a missing key, so a resource without
                    // "data" gets an empty value and missing attributes are stored as empty
                    // strings.
                    VastProperty property = new VastProperty(type, jsonResource.optString("data"));
                    property.putAttribute("apiFramework", jsonResource.optString("apiFramework"));
                    property.putAttribute("type", jsonResource.optString("type"));
                    result.add(property);
                }

                // JavaScriptResource
                else if ("JavaScriptResource".equals(type)) {
                    // JavaScript resources record browserOptional instead of type.
                    VastProperty property = new VastProperty(type, jsonResource.optString("data"));
                    property.putAttribute("apiFramework", jsonResource.optString("apiFramework"));
                    property.putAttribute("browserOptional", jsonResource.optString("browserOptional"));
                    result.add(property);
                }
            }
        }
        return result;
    }

    // Log print
    @Override
    public final String toString() {

        StringBuilder eventsBuilder = new StringBuilder();
        HashMap eventMap = this.events;

        // The events section is built only when there are events, and it is appended after the
        // resources.
        if (!eventMap.isEmpty()) {

            eventsBuilder.append("\n - Verification events:");

            for (Iterator entries = eventMap.entrySet().iterator(); entries.hasNext(); ) {
                Map.Entry mapEntry = (Map.Entry) entries.next();
                // Each entry prints as key=value through Map.Entry's toString and is then passed
                // through StringUtils.indent.
                eventsBuilder.append(StringUtils.indent("\n " + mapEntry.toString()));
            }
        }

        StringBuilder sb = new StringBuilder();
        sb.append("\n--- Ad Verification:");

        sb.append("\n - Vendor:");
        sb.append(this.vendor);

        sb.append("\n - Resources:");

        Iterator iter = this.resources.iterator();
        while (iter.hasNext()) {
            VastProperty prop = (VastProperty) iter.next();

            sb.append("\n");
            sb.append(StringUtils.indent(prop));
        }

        sb.append(eventsBuilder);

        sb.append("\n - VerificationParameters:");
        // A null parameters value prints as "null".
        sb.append(this.parameters);

        return sb.toString();
    }
}
