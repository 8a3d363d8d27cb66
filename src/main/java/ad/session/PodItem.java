/*
 * Describes one ad break, either built from a JSON object or left empty by the no-argument
 * constructor, with kind recording which (0 or 1). The untyped fields change role with use: from
 * JSON, context holds the AdContext, trackingEvents the parsed events and ads a list of JSON ad
 * objects. setProgramDateTime later reuses the same fields for parsed dates. toString relies on
 * the JSON-built types when kind is 0.
 */
package ad.session;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import logging.Maker;

public final class PodItem {
    public final int kind;
    public String breakId;
    public int breakType;
    public Object context;
    public Object extensions;
    public Object trackingEvents;
    public Object ads;

    public PodItem() {
        this.kind = 1;
    }

    public PodItem(JSONObject jSONObject, AdContext adContext) {
        this.kind = 0;
        // Replaced a few lines later by the result of TrackingEvent.parseEvents.
        this.trackingEvents = new HashMap();
        this.context = adContext;
        this.breakId = jSONObject.optString("breakId");
        String optString = jSONObject.optString("breakType");
        // The match ignores case: "nonlinear" gives 2 and "display" gives 3. Anything else,
        // including the empty string optString returns for a missing key, gives 1.
        this.breakType = "nonlinear".equalsIgnoreCase(optString) ? 2 : "display".equalsIgnoreCase(optString) ? 3 : 1;
        this.extensions = XmlElement.parseExtension(jSONObject.optString("extensions"));
        this.trackingEvents = TrackingEvent.parseEvents(jSONObject.optJSONArray("trackingEvents"), 1, adContext);
        JSONArray optJSONArray = jSONObject.optJSONArray("ads");
        // Only entries that are JSON objects are kept, and a missing "ads" array leaves an empty
        // list, so ads is never null on this path.
        ArrayList arrayList = new ArrayList();
        if (optJSONArray != null) {
            for (int i = 0; i < optJSONArray.length(); i++) {
                JSONObject optJSONObject = optJSONArray.optJSONObject(i);
                if (optJSONObject != null) {
                    arrayList.add(optJSONObject);
                }
            }
        }
        this.ads = arrayList;
    }

    public void setProgramDateTime(String str, String str2, String str3) {
        // Both start and end are required; if either is empty, no field changes, and the first
        // argument is not read at all.
        if (TextUtils.isEmpty(str2) || TextUtils.isEmpty(str3)) {
            return;
        }
        // Parsing needs the full pattern, including milliseconds after the seconds, or
        // ParseException sends control to the handler below.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.ENGLISH);
        if (!TextUtils.isEmpty(str)) {
            try {
                // The first argument, when present, replaces context, and a value that fails to
                // parse sets context to null instead of aborting.
                this.context = simpleDateFormat.parse(str);
            } catch (ParseException unused) {
                this.context = null;
            }
        }
        try {
            Date parse = simpleDateFormat.parse(str2);
            Date parse2 = simpleDateFormat.parse(str3);
            // An end equal to the start is accepted; only an end strictly earlier than the start
            // is rejected.
            if (parse2 == null || !parse2.before(parse)) {
                this.ads = parse;
                this.trackingEvents = parse2;
            } else {
                // On rejection only context is cleared, so ads and trackingEvents keep whatever
                // they held before.
                Maker.logWarningChunked(AppContext.tag(), "PDT end before start for STREAM");
                this.context = null;
            }
        } catch (ParseException unused) {
            // A start or end that fails to parse clears all three fields, unlike the
            // rejected-order case.
            Maker.logWarningChunked(AppContext.tag(), "Invalid PDT start or end for STREAM");
            this.context = null;
            this.ads = null;
            this.trackingEvents = null;
        }
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 0:
                // Reports the break type name, the break id and the sizes of the tracking-event
                // map and the ad list built by the JSON constructor.
                return String.format("%n--- PodItem ---%n type:%s breakId:%s, tracking reports:%d, adverts:%d%n", HelperFuncs.streamTypeName(this.breakType), this.breakId, Integer.valueOf(((HashMap) this.trackingEvents).size()), Integer.valueOf(((ArrayList) this.ads).size()));
            default:
                // Items from the no-argument constructor fall back to Object's default text.
                return super.toString();
        }
    }
}
