/*
 * Holds the data of a linear ad creative, copied from an AdBuilder in the constructor with
 * defaults filled in for missing values, and renders it as an indented multi-line debug string.
 * The constructor gives mediaUrls a non-null value because toString calls mediaUrls.isEmpty()
 * without a null check.
 */
package ad.session;

import android.text.TextUtils;

import numbers.Clamp;
import text.StringUtils;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Represents a creative in a linear ad break.
 */
public final class LinearCreative extends Creative {

    /**
     * Set from the builder's apiFramework, or "" when that is null or empty (TextUtils.isEmpty
     * covers both cases).
     */
    public final String assetUri;
    /**
     * The duration value
     */
    public long duration;
    public final ArrayList industryIcons;

    /**
     * The initial empty list is replaced in the constructor by the builder's list; toString prints
     * only its first element.
     */
    public ArrayList mediaFiles = new ArrayList();
    public ArrayList interactiveCreatives;

    public final String skipOffset;

    public LinearCreative(AdBuilder builderBuilder) {
        super(builderBuilder);
        // Parsed from the builder's pricing string by Clamp.parseTime, with -1 passed as its first
        // argument.
        this.duration = Clamp.parseTime(-1, builderBuilder.pricing);

        Map<String, TrackingEvent> mediaUrls = builderBuilder.mediaUrls;
        // Defaulted to an empty map so toString can test isEmpty() without a null check.
        this.mediaUrls = (mediaUrls == null) ? Collections.emptyMap() : mediaUrls;
        this.assetUri = (TextUtils.isEmpty(builderBuilder.apiFramework)) ? "" : builderBuilder.apiFramework;
        this.skipOffset = builderBuilder.skipOffset;
        this.adParameters = builderBuilder.interactiveCreative;
        ClickThrough videoClicks = builderBuilder.iconFromXml;

        // A missing click-through block becomes one with null lists and an empty string, so
        // toString always has an object to indent.
        this.trackingFallback = videoClicks == null ? new ClickThrough((List) null, "", (List) null) : videoClicks;
        this.industryIcons = builderBuilder.industryIcons;

        this.mediaFiles = builderBuilder.mediaFiles;
        this.interactiveCreatives = builderBuilder.interactiveCreatives;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        if (!this.mediaUrls.isEmpty()) {
            sb.append("\n  ** Tracking events - ");
            Iterator iterator = this.mediaUrls.entrySet().iterator();
            while (iterator.hasNext()) {
                sb.append(StringUtils.indent("\n " + ((Map.Entry) iterator.next()).toString()));
            }
        }
        StringBuilder sb2 = new StringBuilder();
        ArrayList arrayList = this.industryIcons;
        if (!arrayList.isEmpty()) {
            sb2.append("\n  ** Industry Icon(s) - ");
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                Icon2 vastIcon = (Icon2) it.next();
                sb2.append(StringUtils.indent(vastIcon));
            }
        }
        // The header is built last but printed first: assetUri, the first media file only, the
        // base class text, then SkipOffset when non-empty, followed by the tracking events,
        // click-throughs and icons built above.
        StringBuilder sb3 = new StringBuilder("\n--- Linear Creative:\n - assetUri:");
        sb3.append(this.assetUri);
        ArrayList arrayList2 = this.mediaFiles;
        if (!arrayList2.isEmpty()) {
            sb3.append(arrayList2.get(0));
        }
        sb3.append(super.toString());
        String skipOffset = this.skipOffset;
        if (!TextUtils.isEmpty(skipOffset)) {
            sb3.append("\n - SkipOffset:");
            sb3.append(skipOffset);
        }
        return sb3
                .append(sb)
                .append(StringUtils.indent(this.trackingFallback))
                .append(sb2)
                .toString();
    }
}
