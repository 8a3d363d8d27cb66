/*
 * Holds the data shared by every creative type. The constructor copies ids, sequence, universal ad
 * ids, interactive parameters and extensions from an AdBuilder, and leaves mediaUrls and
 * trackingFallback for subclasses to fill. toString renders these fields as indented text, which
 * subclass toString methods append after their own.
 */
package ad.session;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import text.StringUtils;

/**
 * <p>The base representation of a creative object, holding the data shared by all creative types.</p>
 */
public abstract class Creative {
    public final String id, adId;
    public final int sequence;
    public VastProperty adParameters;
    public List universalAdIds;
    public Map mediaUrls;
    public XmlElement creativeExtensions;
    public ClickThrough trackingFallback;

    public Creative(AdBuilder builder) {
        // isEmpty treats null and empty alike, so id and adId are never null. universalAdIds is
        // copied, so later edits to the builder's list do not reach this creative.
        id = TextUtils.isEmpty(builder.id) ? "" : builder.id;
        adId = !TextUtils.isEmpty(builder.adId) ? builder.adId : "";
        universalAdIds = new ArrayList<>(builder.universalAdIds);
        sequence = builder.sequence;
        adParameters = builder.interactiveCreative;
        creativeExtensions = builder.creativeExtensions;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        sb.append(String.format("%n - Id:%s AdId:%s Sequence:%d", id, adId, sequence));
        if (adParameters != null) {
            sb.append("\n - AdParameters:\n").append(StringUtils.indent(adParameters));
        }

        if (universalAdIds != null) {
            sb.append("\n - UniversalAdIds:");

            for (Object property : universalAdIds) {
                sb.append("\n").append(StringUtils.indent(property));
            }
        }

        if (creativeExtensions != null) {
            sb.append("\n - CreativeExtensions:\n").append(StringUtils.indent(creativeExtensions));
        }

        return sb.toString();
    }
}
