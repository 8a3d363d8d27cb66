/*
 * Turns a session JSON document into a ParsedSession: parseSessionJson fills the Object-typed
 * fields with fresh collections, then parses session, pods, breaks, avails and actions in that
 * order. The order matters because parseBreaks looks pods up through findPod, and parseAvails
 * matches avails against the linear breaks already built and then prunes breaks. A JSONException
 * ends the parse with an EmptyResponse posted to the session's thread pool and a null result. The
 * same fields are read differently by applyUpdate, which casts them to writer delegates to emit
 * SQL by statement type.
 */
package ad.session;

import android.text.TextUtils;

import model.ParsedSession;
import numbers.Clamp;
import util.QueryOutput;
import app.captions.ReactiveBase;
import app.device2.CodecAdapter;
import app.device2.DataConverter;
import app.media2.MediaBridge;
import app.settings.SqlStatementWriter;
import app.support2.SqlAction;
import app.support2.SqlWriter;
import logging.Maker;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import query.SqlInsertStatement;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import gen.SqlMergeSource;
import types.HeaderTypes;

/**
 * Builds {@link ParsedSession} instances from raw JSON data.
 */
public final class SessionParser implements SqlMergeSource {

    /**
     * Stores each argument in the untyped field of the same name; applyUpdate later casts these
     * fields to the writer types it delegates to.
     */
    public SessionParser(String payload, String context, String actions, Integer linearBreaks,
            String nonLinearBreaks, String displayBreaks, String avails, String session, String[] pods) {
        this.payload = payload;
        this.context = context;
        this.actions = actions;
        this.linearBreaks = linearBreaks;
        this.nonLinearBreaks = nonLinearBreaks;
        this.displayBreaks = displayBreaks;
        this.avails = avails;
        this.session = session;
        this.pods = pods;
    }

    /**
     * Leaves every field null; parseSessionJson uses this constructor and then assigns each field
     * itself.
     */
    public SessionParser() {}

    // ----------------------------------------------------
    // Public entry point
    // ----------------------------------------------------

    /**
     * Parses a raw session JSON string into a {@link ParsedSession}.
     * Returns {@code null} if the JSON cannot be parsed.
     */
    public static ParsedSession parseSessionJson(String json, AbstractSession context) {
        // Each collection field gets a fresh instance so one parse shares no state with another;
        // context must be an AbstractSession, since findPod, parseBreaks, parsePods and the error
        // path cast it.
        SessionParser p = new SessionParser();
        p.actions        = new ArrayList<>();
        p.session        = new PodItem();
        p.nonLinearBreaks = new ArrayList<>();
        p.linearBreaks   = new ArrayList<>();
        p.displayBreaks  = new ArrayList<>();
        p.pods           = new HashMap<>();
        p.avails         = new ArrayList<>();
        p.payload        = json;
        p.context        = context;

        try {
            // Only the top-level object is required; each section is read with opt methods, so a
            // missing section yields null and the matching parse method returns without effect.
            JSONObject jsonContainer = new JSONObject((String) p.payload);

            p.parseSession(jsonContainer.optJSONObject("session"));
            p.parsePods(jsonContainer.optJSONArray("pods"));
            p.parseBreaks(jsonContainer.optJSONArray("breaks"));
            p.parseAvails(jsonContainer.optJSONArray("avails"));
            p.parseActions(jsonContainer.optJSONArray("actions"));

            // The ParsedSession also receives the UTF-8 bytes of the original json string; pods
            // and avails are attached after construction.
            ParsedSession result = new ParsedSession(
                (ArrayList) p.linearBreaks, (ArrayList) p.nonLinearBreaks, (ArrayList) p.displayBreaks,
                (PodItem) p.session, (ArrayList) p.actions,
                json.getBytes(StandardCharsets.UTF_8));
            result.pods = (HashMap) p.pods;
            result.avails = (ArrayList) p.avails;
            return result;
        } catch (JSONException jse) {
            // On a JSON error the failure is logged and an EmptyResponse posted to the session's
            // threadPool before returning null, so callers must handle a null result.
            Maker.logErrorChunked(TrackingEvents.logTag(), "Failed to parse json data");
            AbstractSession session = (AbstractSession) p.context;
            EmptyResponse response = new EmptyResponse();
            session.threadPool.post(response);
            return null;
        }
    }

    // ----------------------------------------------------
    // Parse implementation
    // ----------------------------------------------------

    public Object payload;
    /**
     * Declared as Object so one instance can hold either parse collections (lists, a map of pods,
     * a PodItem) or the writer delegates applyUpdate casts them to; the cast used must match how
     * the instance was set up.
     */
    public Object actions;
    public Object linearBreaks;
    public Object nonLinearBreaks;
    public Object displayBreaks;
    public Object avails;
    public Object session;
    public Object pods;
    public Object context;

    @Override
    public void writeConfig(QueryOutput context, Object statement) {
        // Delegates straight to applyUpdate; statement must be a SqlInsertStatement or the cast
        // throws ClassCastException.
        applyUpdate(context, (SqlInsertStatement) statement);
    }

    // ----------------------------------------------------
    // Internal locator helpers
    // ----------------------------------------------------

    /** Locates a {@link Pod} instance based on provided identifier. */
    public Pod findPod(String podId) {
        // Pods from the current payload take precedence; otherwise the lookup falls back to the
        // session's breaksById map, and the result is null when neither holds the id.
        Pod pod = ((HashMap<String, Pod>) this.pods).get(podId);
        if (pod != null) {
            return pod;
        }
        TrackingEvents.logTag();
        AbstractSession session = (AbstractSession) this.context;
        session.getClass();
        TrackingEvents.logTag();
        Map<String, Pod> breaksById = session.breaksById;
        breaksById.get(podId);
        return (Pod) breaksById.get(podId);
    }

    /** Parses and creates an object if required. */
    public void parseActions(JSONArray actionsJson) {
        if (actionsJson == null) {
            return;
        }
        for (int i = 0; i < actionsJson.length(); i++) {
            JSONObject first = actionsJson.optJSONObject(i);
            BreakAction action = null;
            if (first != null) {
                String actionSt = first.optString("type");
                String offsetSt = first.optString("duration");
                String beaconID = first.optString("velnodexId");
                int actionInt;
                // Type strings map to codes: truncateBreak 2, removePod 1, recalibrateBreak 3, and
                // any other string, including a missing type read as "", 4.
                switch (actionSt) {
                    case "truncateBreak":
                        actionInt = 2;
                        break;
                    case "removePod":
                        actionInt = 1;
                        break;
                    case "recalibrateBreak":
                        actionInt = 3;
                        break;
                    default:
                        actionInt = 4;
                        break;
                }
                // The duration text is parsed by Clamp.parseTime with -1 as its first argument;
                // only truncate and recalibrate actions look at the result.
                long offset = Clamp.parseTime(-1, offsetSt);
                BreakAction c = new BreakAction(actionInt, offset, beaconID);
                // Truncate and recalibrate need a positive offset, so a truncateBreak whose
                // duration parses to 0 or -1 is dropped; removePod is kept regardless of duration,
                // and code 4 is never kept.
                if (HeaderTypes.isSame(2, actionInt) || HeaderTypes.isSame(3, actionInt)) {
                    if (offset > 0) {
                        action = c;
                    }
                } else if (!HeaderTypes.isSame(4, actionInt)) {
                    action = c;
                }
            }
            // Non-object entries (first == null) also land here and are logged with an empty id.
            if (action != null) {
                ((ArrayList<BreakAction>) this.actions).add(action);
            } else {
                String beaconId = first != null ? first.optString("velnodexId") : "";
                String error = "Action for break: " + beaconId + " could not be created: " + (first != null ? first.optString("type") : "");
                Maker.logErrorChunked(TrackingEvents.logTag(), error);
            }
        }
    }

    /**
     * Parses associated items and adds them to collections.
     *
     * @param availsJson array containing each avail
     */
    public void parseAvails(JSONArray availsJson) {
        // Avails are matched against the linear breaks parseBreaks has already built, so this must
        // run after it.
        ArrayList<AdBreak> breaks = (ArrayList<AdBreak>) this.linearBreaks;

        if (availsJson != null && availsJson.length() != 0) {
            for (int i = 0; i < availsJson.length(); i++) {
                // Non-object entries are skipped silently, unlike invalid objects, which are
                // logged below.
                JSONObject next = availsJson.optJSONObject(i);
                if (next == null) {
                    continue;
                }
                Avail avail = null;

                boolean notBlank0 = !"".equals(next.optString("break"));
                boolean notBlank = false;
                boolean notBlank1 = !"".equals(next.optString("timeOffset"));
                boolean notBlank2 = !"".equals(next.optString("duration"));

                // An avail is considered only when break, timeOffset and duration are all
                // non-empty strings; optString yields "" for missing keys, so absent and empty
                // fields are treated alike.
                if (notBlank0 && notBlank1 && notBlank2) {
                    notBlank = true;
                }
                if (notBlank) {
                    Avail candidate = new Avail();
                    candidate.podIds = Collections.emptyList();
                    String id = candidate.velnodexId = next.optString("velnodexId");
                    candidate.breakId = next.optString("break");
                    candidate.podId = next.optString("pod");
                    candidate.start = Clamp.parseTime(0, next.optString("timeOffset"));
                    candidate.duration = Clamp.parseTime(-1, next.optString("duration"));
                    // The ads array becomes the pod id list, replacing the empty list set above;
                    // creatives and slates stay null when the filler object or the array is
                    // missing.
                    List ads = candidate.podIds = ReactiveBase.jsonArrayToStrings(next.optJSONArray("ads"));
                    JSONObject filler = next.optJSONObject("filler");
                    JSONArray creatives = filler != null ? filler.optJSONArray("creatives") : null;
                    candidate.creativeFillers = creatives;
                    JSONArray slates = filler != null ? filler.optJSONArray("slates") : null;
                    candidate.slateFillers = slates;
                    candidate.empty = next.optBoolean("empty");

                    // an empty avail only needs an id, otherwise it needs ads or filler content
                    boolean valid;
                    if (candidate.empty) {
                        valid = !TextUtils.isEmpty(id);
                    } else {
                        valid = !ads.isEmpty()
                            || creatives != null && creatives.length() > 0
                            || slates != null && slates.length() > 0;
                    }
                    if (valid) {
                        avail = candidate;
                    }
                }

                if (avail != null) {
                    // try to match avail with existing breaks
                    boolean availMatched = false;
                    // Breaks are scanned from the end and the loop stops at the first whose
                    // velnodexId equals the avail's break id, so with duplicate ids the most
                    // recently added break is used.
                    for (int a = breaks.size() - 1; a >= 0; a--) {
                        AdBreak adBreak = breaks.get(a);
                        if (adBreak.velnodexId != null && adBreak.velnodexId.equals(avail.breakId)) {
                            TrackingEvents.logTag();
                            availMatched = true;
                            if (avail.empty) {
                                TrackingEvents.logTag();
                                // For an empty avail this value is the avail's end time. Example:
                                // start 10000 and duration 5000 give 15000; a break starting at
                                // 8000 and ending at 14000 allows up to 14250, so 15000 exceeds it
                                // and the break duration becomes 15000 - 8000 = 7000. An end
                                // within 250 of the break end leaves the duration unchanged.
                                long oldDuration = avail.start + avail.duration;
                                long newDuration = oldDuration - adBreak.startPosition;
                                // tolerance of 250 before adjusting duration
                                long newMax = adBreak.getEndPosition() + 250;
                                if (oldDuration > newMax) {
                                    // The long difference is narrowed to int here, so values
                                    // beyond int range would wrap.
                                    adBreak.duration = (int) newDuration;
                                    String msg = "Break duration adjusted to align with last advert: "
                                        + adBreak.duration;
                                    Maker.logWarningChunked(TrackingEvents.logTag(), msg);
                                }

                                if (1 == adBreak.breakType) {
                                    TrackingEvents.logTag();
                                    adBreak.state = 2;
                                }

                            } else {
                                // A non-empty matched avail is resolved against the break and its
                                // pod; findPod may return null when the pod id is unknown.
                                avail.resolve(adBreak, findPod(avail.podId));
                            }
                            break;
                        }
                    }

                    // Avails with no matching linear break are kept in the avails list that
                    // parseSessionJson attaches to the result.
                    if (!availMatched) {
                        // keep unmatched avails
                        TrackingEvents.logTag();
                        ((ArrayList<Avail>) this.avails).add(avail);
                    }
                } else {
                    String beaconId = next.optString("velnodexId");
                    String error = "Avail could not be created: " + beaconId;
                    Maker.logErrorChunked(TrackingEvents.logTag(), error);
                }
            }

            ArrayList<AdBreak> dbs = (ArrayList<AdBreak>) this.displayBreaks;
            ArrayList<AdBreak> nlbs = (ArrayList<AdBreak>) this.nonLinearBreaks;
            // Breaks whose start position is -1 are removed from all three lists; iterating
            // backwards keeps indices valid during removal. This pruning runs only when the avails
            // array is present and non-empty.
            for (int i = breaks.size() - 1; i >= 0; i--) {
                AdBreak adBreak = breaks.get(i);
                if (adBreak.startPosition == -1) {
                    TrackingEvents.logTag();
                    breaks.remove(i);
                }
            }

            for (int i = nlbs.size() - 1; i >= 0; i--) {
                AdBreak creationCompatBreak = nlbs.get(i);
                if (creationCompatBreak.startPosition == -1) {
                    TrackingEvents.logTag();
                    nlbs.remove(i);
                }
            }

            for (int i = dbs.size() - 1; i >= 0; i--) {
                AdBreak creationCompatBreak = dbs.get(i);
                if (creationCompatBreak.startPosition == -1) {
                    TrackingEvents.logTag();
                    dbs.remove(i);
                }
            }
        }
    }

    /**
     * Parses breaks of each type then requests objects creation.
     *
     * @param breaksJson array containing each break
     */
    public void parseBreaks(JSONArray breaksJson) {
        AbstractSession session = (AbstractSession) this.context;
        if (breaksJson != null) {
            for (int i = 0; i < breaksJson.length(); i++) {
                JSONObject breakJson = breaksJson.optJSONObject(i);
                if (breakJson == null) {
                    continue;
                }
                String beaconId;

                List<String> podList = ReactiveBase.jsonArrayToStrings(
                    breakJson.optJSONArray("pods"));

                // CREATION: create a linear break unless none of its pods has a linear item
                boolean shouldValidate = !podList.isEmpty();
                boolean haveLinearAd = false;

                // For example, pods ["a","b"] where only b has a linear item still yields a linear
                // break, and an empty pods array always does; the search stops at the first linear
                // item found.
                if (shouldValidate) {
                    for (String podId : podList) {
                        final Pod pod = this.findPod(podId);
                        if (pod != null && pod.getItemByType(1) != null) {
                            haveLinearAd = true;
                            break;
                        }
                    }
                }

                if (!shouldValidate || haveLinearAd) {
                    // reportCount is always 1 here.
                    final int reportCount = 1;
                    beaconId = breakJson.optString("velnodexId");
                    // Offset and duration use -1 as Clamp.parseTime's first argument; the duration
                    // is then narrowed to int when stored as advertCount.
                    long offset = Clamp.parseTime(-1, breakJson.optString("timeOffset"));
                    long duration = Clamp.parseTime(-1, breakJson.optString("duration"));
                    String kind = breakJson.optString("category");
                    String position = breakJson.optString("position");
                    List<String> podIds = ReactiveBase.jsonArrayToStrings(breakJson.optJSONArray("pods"));
                    AdBreakBuilder builderBuilder = new AdBreakBuilder();
                    builderBuilder.podTitle       = beaconId;
                    builderBuilder.startPosition  = offset;
                    builderBuilder.reportCount = reportCount;
                    builderBuilder.advertCount    = (int) duration;
                    builderBuilder.podIds         = podIds;
                    builderBuilder.breakType      = position;
                    builderBuilder.breakTypeName  = kind;

                    // The raw timeOffset and duration strings are also kept in extras alongside
                    // their parsed values.
                    String timeOffset = breakJson.optString("timeOffset");
                    String timeDuration = breakJson.optString("duration");
                    builderBuilder.extras.put("timeOffset", timeOffset);
                    builderBuilder.extras.put("duration",   timeDuration);

                    // CREATION: macros applied to break
                    JSONObject macrosJson = breakJson.optJSONObject("macros");
                    Map<String, String> macros;
                    // A missing or empty macros object gives an immutable empty map; otherwise
                    // every key is copied with its value read as a string.
                    if (macrosJson == null || macrosJson.length() == 0) {
                        macros = Collections.emptyMap();
                    } else {
                        HashMap<String, String> raw = new HashMap<>();
                        Iterator<String> iterator = macrosJson.keys();
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            raw.put(key, macrosJson.optString(key));
                        }
                        macros = raw;
                    }

                    builderBuilder.trackingEvents = macros;

                    AdBreak newBreak = new AdBreak(builderBuilder, session);

                    // Every pod in the list with a linear item is merged into the same break in
                    // list order, so later pods overwrite podId and position while their
                    // extensions and tracking events accumulate.
                    for (String podId : podList) {
                        TrackingEvents.logTag();
                        final Pod pod = findPod(podId);

                        if (pod == null) {
                            continue;
                        }
                        if (pod.getItemByType(1) == null) {
                            continue;
                        }

                        // merge the pod's linear item into the break
                        PodItem podItem = pod.getItemByType(1);
                        if (podItem != null) {
                            Map<String, TrackingEvent> c =
                                (HashMap<String, TrackingEvent>) podItem.trackingEvents;
                            XmlElement xmlElement = (XmlElement) podItem.extensions;

                            // Apply pod properties
                            newBreak.podId = podItem.breakId;
                            newBreak.position = AdBreak.resolvePosition(
                                podItem.breakType, newBreak.startPosition, newBreak.position);
                            // The first item's XmlElement object itself becomes the break's
                            // extension, so children appended for later pods are added to that
                            // same element.
                            if (newBreak.extension == null) {
                                // if unset, use the item's xml element
                                newBreak.extension = xmlElement;
                            } else {
                                // otherwise append the element's children
                                for (Iterator<XmlElement> iterator = Collections.unmodifiableList(xmlElement.children).iterator(); iterator.hasNext();) {
                                    XmlElement ext = iterator.next();
                                    newBreak.extension.children.add(ext);
                                }
                            }

                            // Apply item events
                            if (newBreak.reports == null || newBreak.reports.isEmpty()) {
                                // When the break has no reports yet it takes the item's map by
                                // reference, so entries merged from later pods also land in that
                                // item's map.
                                newBreak.reports = c;
                            } else {
                                if (c != null) {
                                    for (Map.Entry<String, TrackingEvent> entry : c.entrySet()) {
                                        TrackingEvent newEvent = (TrackingEvent) entry.getValue();
                                        TrackingEvent existingEvent = (TrackingEvent) newBreak.reports.get(entry.getKey());
                                        // Events sharing a key are combined by appending the new
                                        // URLs to the existing event's list, so an event with URL
                                        // u1 merged with one holding u2 ends with [u1, u2]; new
                                        // keys are inserted as they are.
                                        if (existingEvent != null) {
                                            // merge urls into the existing event
                                            List unmodifiableList = Collections.unmodifiableList(newEvent.urls);
                                            List list2 = existingEvent.urls;
                                            list2.addAll(unmodifiableList);
                                        } else {
                                            newBreak.reports.put((String) entry.getKey(), (TrackingEvent) entry.getValue());
                                        }
                                    }
                                }
                            }

                            // After each merge every event is relabelled with the break's current
                            // podId, so all of them end up carrying the last merged pod's id.
                            for (Iterator<TrackingEvent> trackingEventIterator = newBreak.reports.values().iterator(); trackingEventIterator.hasNext();) {
                                TrackingEvent event = trackingEventIterator.next();
                                event.label = newBreak.podId;
                            }
                        }
                    }

                    ((AdContext) session).snapToPreviousBreak(newBreak);

                    ((ArrayList<AdBreak>) this.linearBreaks).add(newBreak);
                }

                // CREATION: create non linear and display breaks
                List<String> podIds2 = ReactiveBase.jsonArrayToStrings(breakJson.optJSONArray("pods"));
                long start = Clamp.parseTime(-1, breakJson.optString("timeOffset"));
                String position2 = breakJson.optString("position");

                // Non-linear and display breaks are created for every pod with the matching item,
                // whether or not a linear break was made; a pod with both item types yields one of
                // each.
                for (String podId : podIds2) {
                    final Pod rtnPod = this.findPod(podId);
                    if (rtnPod == null) {
                        continue;
                    }

                    if (rtnPod.getItemByType(2) != null) {
                        // create non-linear break that has necessary pod associated to it
                        AdBreak nonCompatBreak = AdBreak.createNonLinearBreak(
                            2, rtnPod, start, position2, (AbstractSession) this.context);
                        // createNonLinearBreak may return null, in which case the failure is only
                        // logged and parsing continues.
                        if (nonCompatBreak != null) {
                            ((ArrayList<AdBreak>) this.nonLinearBreaks).add(nonCompatBreak);
                        } else {
                            String error = "Nonlinear break could not be created";
                            Maker.logErrorChunked(TrackingEvents.logTag(), error);
                        }
                    }

                    if (rtnPod.getItemByType(3) != null) {
                        // create display break that has necessary pod associated to it
                        AdBreak creationCompatBreak = AdBreak.createNonLinearBreak(
                            3, rtnPod, start, position2, (AbstractSession) this.context);
                        if (creationCompatBreak != null) {
                            ((ArrayList<AdBreak>) this.displayBreaks).add(creationCompatBreak);
                        } else {
                            String error = "Display break could not be created";
                            Maker.logErrorChunked(TrackingEvents.logTag(), error);
                        }
                    }
                }
            }
        }
    }

    /**
     * Parses pods and creates objects if necessary.
     *
     * @param podsJson array containing each pod
     */
    public void parsePods(JSONArray podsJson) {
        if (podsJson != null && podsJson.length() != 0) {
            for (int i = 0; i < podsJson.length(); i++) {
                JSONObject podJson = podsJson.optJSONObject(i);
                AbstractSession session = (AbstractSession) this.context;
                // CREATION: init items in pod
                Pod pod = new Pod();
                // A non-object entry still produces an empty Pod, which the check below rejects.
                if (podJson != null) {
                    pod.velnodexId = podJson.optString("velnodexId");
                    JSONObject linearJson    = podJson.optJSONObject("linear");
                    JSONObject nonLinearJson = podJson.optJSONObject("nonlinear");
                    JSONObject displayJson   = podJson.optJSONObject("display");

                    if (linearJson != null) {
                        pod.linear = new PodItem(linearJson, session);
                    }
                    if (nonLinearJson != null) {
                        pod.nonlinear = new PodItem(nonLinearJson, session);
                    }
                    if (displayJson != null) {
                        pod.display = new PodItem(displayJson, session);
                    }
                }
                Pod podResult;
                // A pod is kept only with a non-empty velnodexId and at least one of its linear,
                // nonlinear or display items; pods sharing an id replace earlier ones in the map.
                if (TextUtils.isEmpty(pod.velnodexId)
                    || (pod.linear == null && pod.nonlinear == null && pod.display == null)) {
                    podResult = null;
                } else {
                    podResult = pod;
                }

                if (podResult != null) {
                    ((HashMap<String, Pod>) this.pods).put(podResult.velnodexId, podResult);
                } else {
                    String beaconId = podJson != null ? podJson.optString("velnodexId") : "";
                    String error = "Pod could not be created: " + beaconId;
                    Maker.logErrorChunked(TrackingEvents.logTag(), error);
                }
            }
        }
    }

    /**
     * Parses a session item and creates objects if necessary.
     *
     * @param sessionJson container object of session attributes
     */
    public void parseSession(JSONObject sessionJson) {
        // Fills the PodItem created by parseSessionJson; a missing session object leaves it with
        // its defaults.
        PodItem item = (PodItem) this.session;
        if (sessionJson == null) {
            return;
        }
        if (sessionJson.has("identifier")) {
            sessionJson.optString("identifier");
        }
        item.getClass();

        // urlDomain and urlSuffix become null when the key is absent, unlike fields read with
        // optString alone, which give "".
        String domain = sessionJson.has("urlDomain") ? sessionJson.optString("urlDomain") : null;
        item.breakId = domain;

        String urlSuffix = sessionJson.has("urlSuffix") ? sessionJson.optString("urlSuffix") : null;
        item.extensions = urlSuffix;

        if (sessionJson.has("sdkSuffix")) {
            sessionJson.optString("sdkSuffix");
        }

        if (sessionJson.has("keepAliveSuffix")) {
            sessionJson.optString("keepAliveSuffix");
        }

        // The duration is parsed with 0 as Clamp.parseTime's first argument and narrowed to int
        // into breakType.
        long duration = Clamp.parseTime(0, sessionJson.optString("duration"));
        item.breakType = (int) duration;

        String initialPdt = sessionJson.optString("pdtinitial");
        String startPdt = sessionJson.optString("pdtstart");
        String endPdt = sessionJson.optString("pdtend");
        // The three program date time strings are passed as read, with "" for any missing key.
        item.setProgramDateTime(initialPdt, startPdt, endPdt);
    }

    /** Writes the statement with the writer for its type, then with the common writers. */
    public void applyUpdate(QueryOutput statement, SqlInsertStatement lastWriteStatement) {
        // The writer is fetched once up front for the DELETE and TRUNCATE cases.
        SqlWriter output = statement.getWriter();

        // The type's ordinal picks the specific writer: 0 and 1 go to the context and payload
        // delegates, 2 and 3 pass the statement's values to the actions and linearBreaks
        // delegates, 4 writes DELETE FROM and 5 TRUNCATE before the table list, and any other
        // ordinal adds nothing.
        switch (HeaderTypes.ordinal(lastWriteStatement.getType())) {
            case 0:  ((CodecAdapter) this.context).writeConfig(statement, lastWriteStatement); break;
            case 1:  ((SqlStatementWriter) this.payload).writeConfig(statement, lastWriteStatement); break;
            case 2: {
                Map values = lastWriteStatement.getValues();
                // A null value map is treated as empty, and an empty one throws
                // IllegalStateException before anything is written for this case.
                if (values == null) {
                    values = Collections.emptyMap();
                }
                if (values.isEmpty()) {
                    throw new IllegalStateException("Cannot generate update statement with an empty set of values");
                }
                ((MediaBridge) this.actions).writeConfig(statement, values);
                break;
            }
            case 3: {
                Map values = lastWriteStatement.getValues();
                if (values == null) {
                    values = Collections.emptyMap();
                }
                if (values.isEmpty()) {
                    throw new IllegalStateException("Cannot generate update statement with an empty set of values");
                }
                ((SqlMergeSource) this.linearBreaks).writeConfig(statement, values);
                break;
            }
            case 4: {
                output.keyword(SqlAction.DELETE, SqlAction.FROM);
                statement.writeTables();
                break;
            }
            case 5: {
                output.keyword(SqlAction.TRUNCATE);
                statement.writeTables();
                break;
            }
            default:
                break;
        }
        ((SqlMergeSource) this.nonLinearBreaks).writeConfig(statement, lastWriteStatement);
        ((MediaBridge) this.displayBreaks).getClass();
        ((SqlMergeSource) this.avails).writeConfig(statement, lastWriteStatement);
        ((SqlMergeSource) this.session).writeConfig(statement, lastWriteStatement);
        ((DataConverter) this.pods).getClass();
    }
}
