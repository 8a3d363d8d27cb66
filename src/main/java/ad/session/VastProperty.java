/*
 * Named value with string attributes, used for VAST resources such as those built by
 * VerificationInfo.parseResources, with a one-line toString for logs.
 */
package ad.session;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class VastProperty {

    public final String name;


    public String value;


    public final HashMap attributes = new HashMap();


    public VastProperty(String name, String value) {
        new ArrayList();
        this.name = name;
        // A null value is stored as an empty string, so value is not null after construction and
        // toString can skip it when empty.
        this.value = value == null ? "" : value;
    }

    public VastProperty(String name, String value, String attrName, String attrValue) {
        this(name, value);
        // The four-argument form adds one attribute right away.
        putAttribute(attrName, attrValue);
    }


    public final void putAttribute(String name, String value) {
        this.attributes.put(name, value);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Property Name: ").append(this.name);

        String value = this.value;
        if (!TextUtils.isEmpty(value)) {
            sb.append(", Value: ").append(value);
        }

        HashMap attributes = this.attributes;
        if (attributes.size() > 0) {
            sb.append(", Attributes:{");
            // Attributes appear in HashMap iteration order, not insertion order, and each is
            // followed by a space.
            for (Map.Entry attribute : (Set<Map.Entry>) attributes.entrySet()) {
                sb.append((String) attribute.getKey()).append(":").append((String) attribute.getValue()).append(" ");
            }
            sb.append("}");
        }

        return sb.toString();
    }
}
