/*
 * Holds one ad break parsed from VMAP. The constructor copies a builder's values, derives
 * breakTypeCode, the position name and breakType, and freezes a copy of the extras. addAdverts
 * appends adverts and sets their start times back to back from startPosition, and findAdvertAt and
 * updateDuration then work on those times. createNonLinearBreak fills a builder from a pod item,
 * parses the item's adverts from JSON and builds the break in state 2. When isValid fails,
 * reportErrors posts one EmptyResponse per missing value on the session thread pool. takeReport
 * consumes tracking reports one event name at a time.
 */
package ad.session;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

import logging.Maker;
import types.HeaderTypes;

/**
 * Represents a commercial break created from vmap <AdBreak> declarations
 * Contains a collection of <Ad> elements
 */
public final class AdBreak {

    public final String podTitle;
    public final String velnodexId;
    public final ArrayList adverts = new ArrayList();
    public String podId;
    public int state;
    public long startPosition;
    public int duration;
    public final int breakType;          // 1=SINGLEAVAIL 2=INTERSTITIAL 3=MULTIAVAIL 4=NONLINEAR
    public String position;        // "preroll", "midroll", "postroll" or "unknown"
    public Map reports;
    public AdContext context;
    public final List podIds;
    public final Map trackingEvents;
    public final Map extras;
    public XmlElement extension;
    public final int breakTypeCode;
    /** Where a VMAP break's ads come from: 1 an ad tag URI, 2 inline. */
    public int sourceType;

    public AdBreak(AdBreakBuilder eventBuilder, AdContext context) {
        // Breaks begin in state 1. Only state 2, which createNonLinearBreak sets, makes isValid
        // require adverts or reports.
        this.state = 1;
        this.startPosition = eventBuilder.startPosition;
        // The duration is taken from the builder's advertCount field.
        this.duration = eventBuilder.advertCount;
        HashMap reports = eventBuilder.reports;
        // A missing reports map becomes an empty one, so takeReport, isValid and reportErrors can
        // call it without null checks.
        this.reports = reports == null ? new HashMap() : reports;

        int reportCount = eventBuilder.reportCount;
        // A reportCount of 0 falls back to type code 1 and any other count is used as is, so 3
        // gives breakTypeCode 3 and 0 gives 1.
        int defaultBreakType = reportCount == 0 ? 1 : reportCount;

        this.breakTypeCode = defaultBreakType;
        // The position is derived from the fallback code rather than the raw count, so a count of
        // 0 still counts as code 1 for the midroll rule in resolvePosition.
        this.position = resolvePosition(defaultBreakType, eventBuilder.startPosition, eventBuilder.breakType);
        this.podId = eventBuilder.podId;
        // velnodexId is filled from the builder's podTitle, and podTitle from its podType.
        this.velnodexId = eventBuilder.podTitle;
        this.extension = eventBuilder.extension;
        this.podTitle = eventBuilder.podType;

        // breakType defaults to 1 and becomes the first of the four values whose name equals
        // breakTypeName, ignoring case. A null or unknown name, such as "linear", leaves it at 1.
        int bt = 1;
        for (int i : HeaderTypes.range(4)) {
            String typeStr;
            switch (i) {
                case 1:
                    typeStr = "SINGLEAVAIL";
                    break;
                case 2:
                    typeStr = "INTERSTITIAL";
                    break;
                case 3:
                    typeStr = "MULTIAVAIL";
                    break;
                case 4:
                    typeStr = "NONLINEAR";
                    break;
                default:
                    throw null;
            }
            if (typeStr.equalsIgnoreCase(eventBuilder.breakTypeName)) {
                bt = i;
                break;
            }
        }
        this.breakType = bt;
        // podIds and trackingEvents keep the builder's own references, so later changes made
        // through the builder show up here.
        this.podIds = eventBuilder.podIds;
        this.trackingEvents = eventBuilder.trackingEvents;

        HashMap sourceExtras = eventBuilder.extras;
        // Extras are copied into a new map, so clearing the builder's extras in reset leaves built
        // breaks untouched. A null key or value throws NullPointerException and aborts
        // construction.
        HashMap extrasCopy = new HashMap(sourceExtras.size());
        for (Object entry0 : sourceExtras.entrySet()) {
            Map.Entry entry = (Map.Entry) entry0;
            Object key = entry.getKey();
            Objects.requireNonNull(key);
            Object value = entry.getValue();
            Objects.requireNonNull(value);
            extrasCopy.put(key, value);
        }
        // The copy is wrapped as unmodifiable, so callers cannot add or remove extras after
        // construction.
        this.extras = Collections.unmodifiableMap(extrasCopy);
        this.context = context;
    }

    // Stretches the duration to the last advert's end when they differ by more than 250 ms
    public static void updateDuration(AdBreak adBreak) {
        List adsList = Collections.unmodifiableList(adBreak.adverts);

        if (!adsList.isEmpty()) {
            Advert lastAd = (Advert) HelperFuncs.getFromEnd(1, adsList);
            // SINGLEAVAIL breaks (type 1) follow the last advert in both directions. With start
            // 10000 and duration 30000 the end is 40000, so a last advert ending at 40300 makes
            // the duration 30300, and one ending at 39500 makes it 29500.
            if (1 == adBreak.breakType) {
                if (Math.abs(lastAd.getEndTime() - adBreak.getEndPosition()) > 250L) {
                    adBreak.duration = (int) (lastAd.getEndTime() - adBreak.startPosition);
                    return;
                }
            } else if (lastAd.getEndTime() > adBreak.getEndPosition() + 250L) {
                adBreak.duration = (int) (lastAd.getEndTime() - adBreak.startPosition);
            }
        }
    }

    // A pre-roll plays from the start of the content, whatever offset the document gave.
    public static void adjustPreRoll(AdBreak adBreak) {
        adBreak.startPosition = 0L;
    }

    // Builds a NONLINEAR break from the pod item of the given type; returns null for type 1 or a missing item
    public static AdBreak createNonLinearBreak(int breakTypeFlag, Pod pod, long startPosition, String position, AdContext context) {

        // Type 1 never yields a break here, even when the pod has an item of that type.
        if (pod.getItemByType(breakTypeFlag) != null && breakTypeFlag != 1) {
            PodItem pi = pod.getItemByType(breakTypeFlag);

            String breakId = pi.breakId;
            int podType = pi.breakType;

            AdBreakBuilder builder = new AdBreakBuilder();
            // The item's breakId feeds both podTitle, which the constructor stores as velnodexId,
            // and podId.
            builder.podTitle = breakId;
            // The item's break type is stored as reportCount, so it becomes the break's
            // breakTypeCode.
            builder.reportCount = podType;
            builder.extension = (XmlElement) pi.extensions;
            builder.reports = (HashMap) pi.trackingEvents;
            builder.podId = breakId;
            builder.startPosition = startPosition;
            builder.breakType = position;
            // This name makes the constructor set breakType to 4.
            builder.breakTypeName = "NONLINEAR";

            // Assemble collections of nested adverts
            ArrayList adsList = new ArrayList();
            ArrayList itemAds = (ArrayList) pi.ads;

            for (int i = 0; i < itemAds.size(); ++i) {
                JSONObject json = (JSONObject) itemAds.get(i);
                // Adverts are parsed with the pod item's own context, not the one passed in.
                // Entries for which fromJson returns null are dropped.
                Advert ad = Advert.fromJson(json, startPosition, podType, (AdContext) pi.context);
                if (ad != null) {
                    adsList.add(ad);
                }
            }
            // The constructor does not read builder.adverts, so the list is added after
            // construction through addAdverts, which also sets each advert's start time.
            builder.adverts = adsList;

            AdBreak adBreak = new AdBreak(builder, context);
            // State 2 is set before validation, so isValid rejects this break when it has neither
            // adverts nor reports.
            adBreak.state = 2;

            if (!builder.adverts.isEmpty()) {
                adBreak.addAdverts(builder.adverts);
            }

            // An invalid break is still returned; reportErrors only posts empty responses.
            if (!adBreak.isValid()) {
                adBreak.reportErrors(adBreak.extras, context);
            }

            return adBreak;
        }

        return null;
    }

    // Normalizes the position name, deriving one when it is not a known value
    public static String resolvePosition(int typeCode, long startPos, String position) {
        if (!"preroll".equalsIgnoreCase(position)
                && !"midroll".equalsIgnoreCase(position)
                && !"postroll".equalsIgnoreCase(position)) {
            // Any other value, null included, is derived. Start 0 gives "preroll" whatever the
            // code, a non-zero start with code 1 gives "midroll", and start 60000 with code 3
            // gives "unknown".
            if (startPos == 0L) {
                return "preroll";
            }
            if (typeCode == 1) {
                return "midroll";
            }
            return "unknown";
        }
        // Known names are lowercased with the root locale, so "MidRoll" becomes "midroll".
        return position.toLowerCase(Locale.ROOT);
    }

    // Reports an empty response for each missing required value
    public final void reportErrors(Map extras, AdContext context) {
        String timeOffset = (String) extras.get("timeOffset");
        String duration = (String) extras.get("duration");

        // These checks use breakType, the code matched from the type name, not breakTypeCode.
        int type = this.breakType;
        // A duration of -1 counts as missing only for breaks that are not NONLINEAR (type 4).
        if (4 != type && this.duration == -1) {
            ((AbstractSession) context).threadPool.post(new EmptyResponse());
        }
        if (this.startPosition == -1L) {
            ((AbstractSession) context).threadPool.post(new EmptyResponse());
        }
        // Types 1 and 3 need a non-empty velnodexId.
        if ((1 == type || 3 == type) && TextUtils.isEmpty(this.velnodexId)) {
            ((AbstractSession) context).threadPool.post(new EmptyResponse());
        }
        // Types 1 and 4 with no adverts and no reports are reported too. The checks are
        // independent, so one break can post up to four responses.
        if (this.adverts.isEmpty() && (4 == type || 1 == type) && this.reports.isEmpty()) {
            ((AbstractSession) context).threadPool.post(new EmptyResponse());
        }
    }

    // Appends adverts and lays them out back to back from the break start
    public final void addAdverts(List list) {
        ArrayList adverts = this.adverts;
        // New adverts go after any already present.
        adverts.addAll(list);

        // Every advert, old and new, is retimed from startPosition. With start 5000 and durations
        // 10000 and 15000, the start times become 5000 and 15000, overwriting earlier values.
        long position = this.startPosition;
        Iterator iter = adverts.iterator();
        while (iter.hasNext()) {
            Advert advert = (Advert) iter.next();
            advert.startTime = position;
            position += advert.getDuration();
        }
    }

    // Removes and returns the report stored under the given event name
    public final TrackingEvent takeReport(String eventName) {
        TrackingEvent result = (TrackingEvent) this.reports.get(eventName);

        if (result != null) {
            // Removing the entry means each report is handed out once; a second call for the same
            // name returns null.
            this.reports.remove(eventName);
        }

        return result;
    }

    public final long getEndPosition() {
        // The int duration is widened and added to the long start.
        return startPosition + duration;
    }

    public final Advert findAdvertAt(long position) {
        Iterator iterator = this.adverts.iterator();
        while (iterator.hasNext()) {
            Advert advert = (Advert) iterator.next();
            // Intervals are half open, so a position equal to one advert's end matches the next
            // advert. The first match in list order wins, and a gap returns null.
            if (advert.startTime <= position && position < advert.getEndTime()) {
                return advert;
            }
        }
        return null;
    }

    public final boolean isValid() {
        // Checks run in this order: unknown start, then a missing velnodexId for type code 1. A
        // non-empty podTitle skips the duration and advert checks.
        if (startPosition == -1L) {
            Maker.logErrorChunked(AppContext.logTag(), "AdBreak is invalid - start position is unknown");
            return false;
        }
        int code = this.breakTypeCode;
        if (code != 1 || !TextUtils.isEmpty(velnodexId)) {
            if (TextUtils.isEmpty(podTitle)) {
                // Zero duration with no reports fails only when HeaderTypes.matches accepts code 1
                // against this break's code.
                if (HeaderTypes.matches(1, code) && duration == 0 && reports.isEmpty()) {
                    Maker.logErrorChunked(AppContext.logTag(), "Linear AdBreak is invalid - duration is zero");
                    return false;
                }
                ArrayList adverts = this.adverts;
                // Only state 2 breaks, as built by createNonLinearBreak, must have adverts or
                // reports.
                if (adverts.isEmpty() && reports.isEmpty() && state == 2) {
                    Maker.logErrorChunked(AppContext.logTag(), "AdBreak is invalid - advert count:" + adverts.size() + " report count:" + reports.size());
                    return false;
                }
            }
            return true;
        }
        Maker.logErrorChunked(AppContext.logTag(), "AdBreak is invalid - velnodex Id is unknown");
        return false;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();

        int tc = breakTypeCode;
        Long start = startPosition;
        Integer stop = duration;

        // The break kind is printed from breakTypeCode through HelperFuncs.streamTypeName,
        // lowercased.
        String format = String.format("%n--- AdBreak ---%n breakType:%s start:%d milliseconds, duration:%d, position:%s%n Number of adverts:%d%n", HelperFuncs.streamTypeName(tc).toLowerCase(Locale.ROOT), start, stop, position, Integer.valueOf(adverts.size()));
        sb.append(format);

        List pi = podIds;
        if (pi != null && !pi.isEmpty()) {
            // The line is added only when the list is non-empty, and each pod id is followed by ",
            // ", the last one too.
            sb.append(" Pod Ids:");
            Iterator it = pi.iterator();
            while (it.hasNext()) {
                String e = (String) it.next();
                sb.append(e);
                sb.append(", ");
            }
            sb.append("\n");
        }

        return sb.toString();
    }
}
