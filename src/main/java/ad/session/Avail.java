package ad.session;

import android.text.TextUtils;

import text.StringUtils;

import logging.Maker;

import numbers.Clamp;

import types.HeaderTypes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one avail of an ad break. resolve() turns its pod items and fillers into Adverts and
 * appends them to the break in this order: pod adverts, then creative fillers, then slate fillers.
 */
public final class Avail {
    public boolean empty;
    public long duration, start;
    /**
     * Ids of this avail, of its break and of its pod, checked against the AdBreak and Pod in
     * {@link #resolve(AdBreak, Pod)}
     */
    public String breakId, velnodexId, podId;
    /**
     * Slate fillers and creative fillers from which filler Adverts are built
     */
    public JSONArray slateFillers, creativeFillers;
    /**
     * Velnodex ids of the pod items that make up this avail
     */
    public List podIds;
    /**
     * Set once {@link #resolve(AdBreak, Pod)} has added the Adverts to the AdBreak
     */
    public boolean resolved;

    /**
     * Creates the Adverts from the JSON array of fillers for a given avail
     * @param fillers The slate or creative JSON filler array
     * @param startMs Advert start time, which will advance for each filler processed and added to the List
     * @param sequence The sequence number of the first filler, which will advance for each filler added
     * @param adContext AdContext given to the created Adverts
     */
    public static ArrayList createFillers(JSONArray fillers, long startMs, int sequence, AdContext adContext) {
        int index;
        ArrayList adverts = new ArrayList<>();

        if (fillers != null) {
            for (index = 0; index < fillers.length(); index++) {
                JSONObject filler = fillers.optJSONObject(index);
                if (filler == null) {
                    continue;
                }
                try {
                    // Writes the running offset and sequence into the filler JSON itself, so the
                    // caller's array entries are changed. The advert built below reads these
                    // values back.
                    filler.put("offset", startMs);
                    filler.put("sequence", sequence);
                } catch (JSONException e) {
                    Maker.logErrorChunked(TrackingEvents.TAG(),"Error when creating filler: "
                            + filler.optString("velnodexId"));
                }

                Advert advert;
                if (filler != null) {
                    AdParseState builder = new AdParseState();
                    builder.context = adContext;
                    builder.id = filler.optString("velnodexId");
                    builder.type = filler.optString("velnodexId");
                    builder.index = filler.optInt("sequence");
                    builder.segments = filler.optInt("segments");
                    LinearCreative creative = new LinearCreative(new AdBuilder());
                    creative.duration = Clamp.parseOrDefault(-1, filler.optString("duration"));
                    builder.creative = creative;
                    // Fillers with segments get type 4 and all others get type 3.
                    builder.height = builder.segments > 0 ? 4 : 3;
                    advert = new Advert(builder);
                    advert.isFiller = true;
                    // An invalid advert is dropped and does not move the start time or sequence
                    // on, so the next filler takes its slot.
                    if (advert.isValid()) {
                        advert.startTime = filler.optInt("offset");
                    } else {
                        advert = null;
                    }
                } else {
                    advert = null;
                }

                if (null != advert) {
                    adverts.add(advert);
                    // Fillers are laid end to end. Start 10000 with durations 5000 and 7000 gives
                    // offsets 10000 and 15000, and sequences n and n+1.
                    startMs += Clamp.parseOrDefault(-1, filler.optString("duration"));
                    ++sequence;
                }
            }
        }
        return adverts;
    }

    /**
     * Resolves the avail, populating the AdBreak's Adverts List with the correct number in the correct sequence.
     * @param adBreak that the avail holds Adverts for
     * @param pod optionally supplied, may be null
     */
    public void resolve(AdBreak adBreak, Pod pod) {
        String breakId = this.breakId, velnodexId = this.velnodexId, podId = this.podId;
        // Warns on repeated resolve() calls
        if (this.resolved) {
            Maker.logWarningChunked(TrackingEvents.TAG(),"Avail already resolved: " + velnodexId);
            // Returning here keeps the break from getting this avail's adverts twice.
            return;
        }

        ArrayList adverts = adBreak.adverts;
        List availPodIds = adBreak.podIds;
        int breakType = adBreak.breakType;
        String adBreakVelnodexId = adBreak.velnodexId;

        // Both ids are needed. Without them nothing is resolved and resolved stays false, so a
        // later call can try again.
        if (null != breakId && null != podId) {
            // With no pod or an empty pod id, the id checks are skipped. Fillers are still built,
            // and pod items are still used when a pod is given.
            if ((null == pod || TextUtils.isEmpty(podId))) {
                Maker.logWarningChunked(TrackingEvents.TAG(),"No pod Id specified for avail, computing filler");
            } else {
                String podVelnodexId = pod.velnodexId;

                // A mismatch or an unlisted pod is only logged, and resolution goes on with the
                // data as given.
                if (!(breakId.equals(adBreakVelnodexId) && podId.equals(podVelnodexId))) {
                    String tag = TrackingEvents.TAG();
                    StringBuilder builder = new StringBuilder("ID mismatch, Break: ");
                    HelperFuncs.appendFourStringsTo(builder, adBreak.podId, "(", adBreakVelnodexId, ") Pod: ");
                    Maker.logWarningChunked(tag,
                            HelperFuncs.appendFourStrings(builder, podVelnodexId, "(", podId, ")"));
                } else if (!availPodIds.contains(podVelnodexId)){
                    Maker.logWarningChunked(TrackingEvents.TAG(), "Avail(" + velnodexId + ") declares Pod(" + podId + ") that is not listed in Break(" + adBreakVelnodexId + ") Pods: "
                    + availPodIds);
                }
            }

            TrackingEvents.TAG();
            this.toString();

            // Warns the user if the first natural Avail start position is misaligned with the Break start position
            if (breakType == 1) {
                TrackingEvents.TAG();
                // Break type 1 always pins the avail to the break start.
                start = adBreak.startPosition;
            } else if (breakType == 3) // Catches mixed mode Break start alignment
            {
                // Type 3 only moves the start forward: either to the break start, or to the end of
                // the last advert already in the break.
                if (start < adBreak.startPosition) {
                    Maker.logWarningChunked(TrackingEvents.TAG(),"MAB: first Avail start(" + start + ") precedes Break start(" +
                            adBreak.startPosition + "), adjusting to align");
                    start = adBreak.startPosition;
                } else {
                    // Fixes overlapping first Avails by adjusting the start position
                    List adList = Collections.unmodifiableList(adverts);
                    if (!adList.isEmpty() && start < ((Advert) HelperFuncs.getFromEnd(1, adList)).getEndTime()) {
                        Maker.logWarningChunked(TrackingEvents.TAG(),"MAB: Avails are overlapping, adjusting Avail start(" + start +
                                ") to last Avail end(" + ((Advert) adList.get(adList.size() - 1)).getEndTime() + ")");
                        start = ((Advert) adList.get(adList.size() - 1)).getEndTime();
                    }
                }
            }

            ArrayList podAdverts = new ArrayList<>();

            if (null != pod) {
                TrackingEvents.TAG();

                List itemIds = this.podIds;
                long advertStart = start;
                Map parameters = adBreak.extras;
                PodItem podData = pod.linear;
                ArrayList linearAdverts = new ArrayList<>();
                if (itemIds != null) {
                    for (int i = 0; i < itemIds.size(); i++) {
                        String itemId = (String) itemIds.get(i);
                        ArrayList items = (ArrayList) podData.ads;
                        // Takes the matching pod item out of the pod's remaining items
                        int itemIndex = 0;
                        JSONObject item;
                        // The first item with a matching velnodexId wins, and itemIndex -1 means no
                        // item matched.
                        while (true) {
                            if (itemIndex >= items.size()) {
                                item = null;
                                itemIndex = -1;
                                break;
                            }
                            if (itemId.equals(((JSONObject) items.get(itemIndex)).optString("velnodexId"))) {
                                item = (JSONObject) items.get(itemIndex);
                                break;
                            }
                            itemIndex++;
                        }
                        if (itemIndex != -1) {
                            // Removing the item means a second avail, or a repeated id, cannot
                            // claim it again.
                            items.remove(itemIndex);
                        }
                        if (item != null) {
                            try {
                                item.putOpt("breakId", podData.breakId);
                            } catch (JSONException e) {
                                TrackingEvents.TAG();
                            }
                        }
                        Advert advert = Advert.fromJson(item, advertStart, 1, (AdContext) podData.context);
                        if (advert != null) {
                            // Break parameters are copied into each pod advert. A null map leaves
                            // the adverts' parameters unchanged.
                            if (parameters != null) {
                                advert.attributes.putAll(parameters);
                            }
                            linearAdverts.add(advert);
                            // Pod adverts run back to back from the avail start in podIds order.
                            // Start 0 with durations 15000 and 30000 gives starts 0 and 15000.
                            advertStart = advert.getDuration() + advertStart;
                            TrackingEvents.TAG();
                        }
                    }
                }
                podAdverts.addAll(linearAdverts);

                TrackingEvents.TAG();
                linearAdverts.size();
            }

            // Create Missing Creative/Slate Fillers from metadata if present
            AdContext adContext = adBreak.context;

            TrackingEvents.TAG();

            // Get the correct startTime and sequence for the first creative filler
            long fillerStartTime = start;
            // With no pod adverts, creative fillers start at the avail start with sequence 1.
            // Otherwise they follow the last pod advert: startTime 30000, duration 15000 and
            // sequence 2 give 45000 and 3.
            int fillerSequence = 1;
            Advert lastAdvert = podAdverts.isEmpty() ? null : (Advert) HelperFuncs.getFromEnd(1, podAdverts);
            if (lastAdvert != null) {
                fillerSequence = lastAdvert.sequence+1;
                fillerStartTime  = lastAdvert.startTime+lastAdvert.getDuration();
            }
            ArrayList creativeAds = createFillers(creativeFillers, fillerStartTime, fillerSequence, adContext);
            podAdverts.addAll(creativeAds);

            TrackingEvents.TAG();
            creativeAds.size();

            // Get the correct startTime and sequence for the first slate filler
            fillerStartTime = start;
            fillerSequence = 1;
            // Slate fillers follow whatever came last, creative filler or pod advert, so each
            // group starts where the previous one ends.
            lastAdvert = podAdverts.isEmpty() ? null : (Advert) HelperFuncs.getFromEnd(1, podAdverts) ;
            if (lastAdvert != null) {
                fillerSequence = lastAdvert.sequence+1;
                fillerStartTime  = lastAdvert.startTime+lastAdvert.getDuration();
            }
            ArrayList slateAds = createFillers(slateFillers, fillerStartTime, fillerSequence, adContext);
            podAdverts.addAll(slateAds);

            TrackingEvents.TAG();
            slateAds.size();

            // These go after the break's existing adverts, and the type 3 alignment on a later
            // avail reads the last of them.
            adverts.addAll(podAdverts);

            if (HeaderTypes.matches(1, breakType)) {
                adBreak.state = 2;
            }

            // The break duration is recomputed once the new adverts are in.
            AdBreak.updateDuration(adBreak);

            // This is set only on this path, after the adverts have been added.
            this.resolved = true;
            if (HeaderTypes.matches(1, breakType)) {
                adBreak.state = 2;
            }

            // Errors are reported only when the break is invalid after this avail's adverts are
            // added.
            if (!adBreak.isValid()) {
                adBreak.reportErrors(adBreak.extras, adBreak.context);
            }
        } else {
            Maker.logWarningChunked(TrackingEvents.TAG(),"Invalid data to resolve");
        }
    }

    @Override
    public String toString() {
        // Creative fillers are listed before slate fillers, and each filler entry is expected to
        // be a JSON object.
        JSONArray sFillers = slateFillers, spikedFillers = creativeFillers;
        StringBuilder sb = new StringBuilder();
        sb.append(
                String.format(
                        "%n--- Avail ---%n velnodexId:%s, breakId:%s, podId:%s, start:%d, duration:%d %s%n",
                        velnodexId, breakId, podId, start, duration, empty? "EMPTY" : ""
                ));

        JSONObject filler;

        if (spikedFillers != null && spikedFillers.length() > 0)
            for (int index = 0; index < spikedFillers.length(); ++index) {
                filler = spikedFillers.optJSONObject(index);
                if (filler == null) {
                    continue;
                }
                sb.append(String.format(" - Creative filler:%s, duration:%s%n",
                        filler.optString("velnodexId"), filler.optString("duration")));
            }
        if (sFillers != null && sFillers.length() > 0)
            for (int index = 0; index < sFillers.length(); ++index) {
                filler = sFillers.optJSONObject(index);
                if (filler == null) {
                    continue;
                }
                sb.append(String.format(" - Slate filler:%s, duration:%s, segments:%d%n",
                        filler.optString("velnodexId"), filler.optString("duration"), filler.optInt("segments")));
            }

        return sb.toString();
    }
}
