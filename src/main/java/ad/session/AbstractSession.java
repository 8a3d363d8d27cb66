package ad.session;

import android.text.TextUtils;
import android.util.Log;

import app.branch.BranchSessionManager;
import text.StringUtils;
import logging.Maker;
import app.player4.AnalyticsObserver;
import remote.ManifestResponse;
import types.HeaderTypes;
import urls.UrlUtils;
import worker.WorkerPool;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Common base class for velnodex session types, implementing in part, or whole, the {@link AdContext} interface.
 */
public abstract class AbstractSession implements AdContext {
    /**
     * One single-thread executor is shared by every session instance.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public final SessionProperties config;

    public final BranchSessionManager analytics;

    public final List<AdBreak> breaks = StringUtils.newList();

    public final List queuedBreaks = StringUtils.newList();

    public final List removedBreaks = StringUtils.newList();

    public final Map<String, Pod> breaksById = Collections.synchronizedMap(new HashMap());

    public AdBreak currentBreak;

    public Advert currentAvail;

    public boolean playing = false;

    public boolean started = false;

    public String playbackUrl;

    public String analyticsUrl;

    public model.ParsedSession manifestRequest = null;

    public long startTime = 0;

    public long playheadTime = 0;

    public long lastTrackingTime = 0;

    public int state = 1;

    public int errorCode = 0;

    public PodListener playerState = null;

    public PodListener lastPlayerState = null;

    public int timeoutMs = 11000; // 11 seconds

    public final WorkerPool threadPool = new WorkerPool(1);

    public AbstractSession(SessionProperties properties) {
        config = new SessionProperties(properties);

        MultiplexListener callback = new MultiplexListener(this, 0);

        BranchSessionManager analytics = new BranchSessionManager(0);

        // This executor is the one shut down in release. editor holds the observers that
        // processActions notifies.
        analytics.prefs = Executors.newSingleThreadExecutor();
        analytics.editor = new CopyOnWriteArraySet();
        analytics.buffer = new Random();
        analytics.state = this.config;
        analytics.jsonStore = callback;

        this.analytics = analytics;

        Log.d(AppContext.getLogTag(), "Velnodex AdManagement SDK for Android v3.10.1 (" + getSessionTypeDescription() + ")");

        if (this instanceof ClientSideAdSession) {
            Log.d(AppContext.getLogTag(), "++++ LIVE PLAYBACK MODE (YOSessionLive) is now DEPRECATED. Use YOSessionDVRLive instead ++++");
        }


        Maker.logDebug();
        Log.d(AppContext.getLogTag(), "Debug flag(s): " + String.join("|", new ArrayList<String>()));
        Log.d(AppContext.getLogTag(), config.toString());
    }

    /**
     * Using the previous (if any) ~{@link AdBreak} in the session, adjust the passed in start position to align the ~{@link AdBreak}
     */
    public final void snapToPreviousBreak(AdBreak currentBreak) {
        if (!breaks.isEmpty()) {
            AdBreak previousBreak = (AdBreak) HelperFuncs.getFromEnd(1, breaks);

            // Skips the case where the fetched break is the current break itself, so a break is
            // never aligned against its own end. Alignment also needs
            // config.alignConsecutiveBreaks.
            if (previousBreak != null && previousBreak != currentBreak && config.alignConsecutiveBreaks) {

                // Snaps when the previous break overlaps this one or ends less than 250 ms before
                // it starts. Only the start moves and the duration is kept, so the end moves too.
                // Example: previous ends at 10000 and this starts at 10200; the gap of 200 is
                // under 250, so the start becomes 10000.
                if (previousBreak.getEndPosition() > currentBreak.startPosition || currentBreak.startPosition - previousBreak.getEndPosition() < 250L) {
                    currentBreak.startPosition = previousBreak.getEndPosition();
                }
            }
        }
    }


    /**
     * Perform validation on the manifest retrieved from the analytics endpoint
     *
     * @param playlist The parsed manifest
     * @param url      The current session URL
     */
    public final boolean validateManifest(ManifestResponse playlist, String url) {
        // Returns true on failure and false when the manifest passes, so callers test the negated
        // result. On any failure playbackUrl falls back to the session URL passed in.
        boolean error = true;

        if (playlist == null) {
            playbackUrl = url;
            Maker.logWarning(AppContext.getLogTag(), "Manifest processing unsuccessful");
            setStatus(4, -20);
        } else {
            String playbackTargetOrError = playlist.playbackUrl;
            String analyticsTargetOrError = playlist.analyticsUrl;
            // Checks run in a fixed order: analytics URL first, then playback URL. The first
            // failure sets the status and ends validation. A missing URL gives error code 0, a
            // malformed one -3, and a null manifest -20.
            if (TextUtils.isEmpty(analyticsTargetOrError)) {
                playbackUrl = url;
                Maker.logWarning(AppContext.getLogTag(), "Analytics URL not found in manifest payload");
                setStatus(4, 0);
            } else if (UrlUtils.parse(analyticsTargetOrError) == null) {
                playbackUrl = url;
                Maker.logWarning(AppContext.getLogTag(), "Malformed analytics URL in manifest payload");
                setStatus(4, -3);
            } else if (TextUtils.isEmpty(playbackTargetOrError)) {
                playbackUrl = url;
                Maker.logWarning(AppContext.getLogTag(), "Unable to build playback URL from manifest payload");
                setStatus(4, 0);
            } else if (UrlUtils.parse(playbackTargetOrError) == null) {
                playbackUrl = url;
                Maker.logWarning(AppContext.getLogTag(), "Malformed playback URL in manifest payload");
                setStatus(4, -3);
            } else {
                error = false;
            }
        }

        return error;
    }

    /**
     * Update ~{@link AbstractSession} internal status code and error code + debug messaging
     *
     * @param status    The new status code
     * @param errorCode The associated error code, if any
     */
    public final void setStatus(int status, int errorCode) {
        state = status;
        this.errorCode = errorCode;

        if (status == 2) {
            Maker.logDebug();
        }
    }

    /**
     * Process a list of break actions
     *
     * @param actions The List of ~{@link BreakAction}
     */
    public final void processActions(List actions) {
        if (actions != null) {
            for (Object action : actions) {
                BreakAction breakAction = (BreakAction) action;

                AppContext.getLogTag();
                breakAction.toString();

                long actionOffset = breakAction.timeOffset;
                long actionDuration = breakAction.duration;

                String actionId = breakAction.id; // maybe null depending on action
                int type = HeaderTypes.ordinal(breakAction.actionType);
                switch (type) {
                    case 0: {
                        // Removes the entry only from breaksById. The breaks list is left
                        // unchanged.
                        breaksById.remove(actionId);
                        break;
                    }
                    case 1:
                    case 2: {

                        AdBreak actionBreak = null;
                        if (1 == type) { // Action Recalibrate Avail
                            if (actionOffset > 0L) { // Action offset precedence over VelnodexId
                                actionBreak = findBreakAt(actionOffset);
                            } else {
                                // A null id is replaced so the equals call below cannot throw. A
                                // break whose id is null never matches.
                                if (actionId == null) {
                                    actionId = "";
                                }
                                // break id(VelnodexId)
                                for (Iterator bi = breaks.iterator(); bi.hasNext(); ) {
                                    AdBreak aBreak = (AdBreak) bi.next();
                                    if (actionId.equals(aBreak.velnodexId)) {
                                        actionBreak = aBreak;
                                        break;
                                    }
                                }
                            }

                            if (actionBreak != null) {
                                List avails = actionBreak.adverts;
                                // The new end is measured from the break start. Example: break
                                // start 60000 and action duration 15000 give an end of 75000.
                                long availEndTime = actionBreak.startPosition + actionDuration;
                                Advert availToTrim = actionBreak.findAdvertAt(availEndTime);
                                if (availToTrim != null) {
                                    int trimAt = avails.indexOf(availToTrim);
                                    // Drops every avail after the one that holds the new end.
                                    avails.subList(trimAt + 1, avails.size()).clear();

                                    // if an avail is found at the required end time, we can just remove any other avails that may
                                    // come after it, chopping the following ones off. If an avail lies between offsets, we need
                                    // to trim it down to size and then remove any avails that come after from the break.
                                    if (availToTrim.startTime == availEndTime) {
                                        avails.remove(trimAt);
                                    } else {
                                        // Example: avail start 70000 and new end 75000 give a
                                        // trimmed duration of 5000. Tracking offsets past that
                                        // point can no longer be reached and are removed below.
                                        availToTrim.linearCreative.duration = availEndTime - availToTrim.startTime;

                                        Iterator ei = availToTrim.eventsByOffset.entrySet().iterator();
                                        while (ei.hasNext()) {
                                            Map.Entry entry = (Map.Entry) ei.next();
                                            if (((Integer) entry.getKey()) > availToTrim.linearCreative.duration) {
                                                ei.remove();
                                            }
                                        }
                                    }
                                    // The break duration becomes the distance from its start to
                                    // the new end, narrowed to int.
                                    actionBreak.duration = (int) (availEndTime - actionBreak.startPosition);

                                } else if (3 == actionBreak.breakType && availEndTime < actionBreak.getEndPosition()) {
                                    // if no avail is found at the requested location but the break type is MULTIAVAIL, we can
                                    // just chop down the last avails to match
                                    for (int sindex = avails.size() - 1; sindex >= 0; --sindex) {
                                        if (((Advert) avails.get(sindex)).startTime < availEndTime) {
                                            break;
                                        }
                                        avails.remove(sindex);
                                    }
                                    actionBreak.duration = (int) (availEndTime - actionBreak.startPosition);
                                } else {
                                    // Nothing was changed, so observers are not told and the break
                                    // is not revalidated.
                                    continue;
                                }

                                Maker.logDebug();
                                // Each observer runs in its own try block, so an exception from
                                // one is logged and the rest are still notified.
                                for (AnalyticsObserver listener : (CopyOnWriteArraySet<AnalyticsObserver>) analytics.editor) {
                                    try {
                                        listener.onEarlyReturn(actionBreak, this);
                                    } catch (Exception e) {
                                        Maker.logException(AppContext.getLogTag(), "Exception caught from analytic observer", e);
                                    }
                                }

                                // A break left invalid by the trim is removed from breaks.
                                // breaksById is not touched here.
                                if (!actionBreak.isValid()) {
                                    breaks.remove(actionBreak);
                                }
                            }
                        } else { // Action Recalibrate Break
                            // Recalibrating a break is refused for LiveAdSession. The break exits
                            // the switch for this action only, and the loop moves on to the next
                            // action.
                            if (this instanceof ClientSideAdSession) {
                                Maker.logError(AppContext.getLogTag(), "Action recalibrate break not valid for Live/multi-avail");
                                break;
                            }

                            if (actionId == null) {
                                break;
                            }

                            // break id(VelnodexId)
                            for (Iterator bi = breaks.iterator(); bi.hasNext(); ) {
                                AdBreak aBreak = (AdBreak) bi.next();

                                String breakId = aBreak.velnodexId;
                                List avails = aBreak.adverts;
                                int breakType = aBreak.breakType;

                                if (actionId.equals(breakId)) {

                                    // If the Break not Multi-Avail then check avail list is empty
                                    if (3 != breakType && !Collections.unmodifiableList(avails).isEmpty()) {
                                        Maker.logWarning(AppContext.getLogTag(), "Action recalibrate break not valid for this break category:"
                                                + (breakType != 1 ? breakType != 2 ? breakType != 3 ? breakType != 4 ? "null" : "NONLINEAR"
                                                : "MULTIAVAIL" : "INTERSTITIAL" : "SINGLEAVAIL"));
                                        break;
                                    }

                                    // get last avail
                                    List unmodifiableAvails = Collections.unmodifiableList(avails);
                                    Advert lastAvail = unmodifiableAvails.isEmpty() ? null : (Advert) HelperFuncs.getFromEnd(1, unmodifiableAvails);
                                    // get action's new break end, include tolerance
                                    long breakNewEndTime = aBreak.startPosition + actionDuration + 250L;

                                    // check if last avail end is bigger than action's new break end, if yes set new duration to break
                                    // to match last avail end
                                    if (null != lastAvail && (lastAvail.getEndTime() > breakNewEndTime)) {
                                        Maker.logWarning(AppContext.getLogTag(), "Recalibrated break end:" + breakNewEndTime + " would be shorter than last Avail end:" + lastAvail.getEndTime() + " (including tolerance). Trimming to match avail instead");
                                        aBreak.duration = (int) (lastAvail.getEndTime() - aBreak.startPosition);
                                    } else {
                                        AppContext.getLogTag();
                                        aBreak.duration = (int) actionDuration;
                                    }
                                    // Only the first break with a matching id is recalibrated.
                                    break;
                                }
                            }
                        }
                        break;
                    }
                }
            }
        }
    }


    /**
     * Atempt to fire any previously stored analytics event
     */
    public final void flushPendingEvent() {
        if (currentAvail != null && currentAvail.active) {
            LinearCreative linearCreative = currentAvail.linearCreative;
            TrackingEvent tracking = null;
            if (currentAvail.impressions != null) {
                // Impressions are taken off the avail before firing, so they go out at most once
                // per avail.
                tracking = new TrackingEvent(currentAvail.impressions);
                currentAvail.impressions = null;
            }
            if (tracking != null) {
                TrackingEvent reportedEvent = new TrackingEvent(tracking);
                populateEventIds(reportedEvent);
                SeekIndex ii = new SeekIndex(startTime, currentAvail.startTime, linearCreative.assetUri,
                        Collections.unmodifiableMap(currentAvail.attributes));

                analytics.fireBeacon(reportedEvent, ii);
                tracking.urls.clear();

                Maker.logDebug();
            }
        }
    }

    /**
     * Error-safe finder method for retrieving the break which occurs during the specified position
     */
    public final synchronized AdBreak findBreakAt(long position) {
        AdBreak result = null;
        int breakCount = breaks.size();
        for (int i = 0; i < breakCount; i++) {
            AdBreak brk = (AdBreak) breaks.get(i);
            // The range is half open. Example: start 60000 and duration 30000 cover 60000 to
            // 89999; 90000 is outside. The first match in list order wins, and the result is null
            // when none match.
            if (brk.startPosition <= position && position < brk.startPosition + brk.duration) {
                result = brk;
                break;
            }
        }
        return result;
    }


    /**
     * @return the current ad break
     */
    public final synchronized AdBreak getCurrentBreak() {
        return currentBreak;
    }

    /**
     * @return the advert currently being played, <code>null</code> if no advert is being played
     * currently
     */
    public final synchronized Advert getCurrentAvail() {
        return currentAvail;
    }

    /**
     * @return type of {@link AbstractSession} based on derived class
     */
    public abstract int getSessionType();

    /**
     * Convert Session Type to String
     *
     * @return String representation of resolved Session Type
     */
    private String getSessionTypeDescription() {
        String message;
        switch (getSessionType()) {
            case 2: {
                message = "LIVE";
                break;
            }
            case 3: {
                message = "DVRLIVE";
                break;
            }
            case 4: {
                message = "VOD";
                break;
            }
            case 1: {
                message = "NONE";
                break;
            }
            default: {
                message = "null";
            }
        }

        return message;
    }

    /**
     * Clears the playing flag, if it is set.
     */
    public synchronized void pause() {
        if (playing) {
            playing = false;
            Maker.logDebug();
        } else {
            AppContext.getLogTag();
        }
    }

    /**
     * Sets the playing flag if the session has started and the flag is not yet set.
     */
    public synchronized void resume() {
        if (started && !playing) {
            playing = true;
            Maker.logDebug();
        } else {
            AppContext.getLogTag();
        }
    }

    /**
     * Stops tracking and fires the closeLinear event of the current advert, if it has one.
     */
    public synchronized void close() {
        // Acts only on a started session, and clears the flags before firing. A second close
        // therefore fires nothing.
        if (started) {
            started = false;
            playing = false;

            Maker.logDebug();
            if (currentAvail != null) {
                TrackingEvent closed = (TrackingEvent) currentAvail.linearCreative.mediaUrls.get("closeLinear");
                if (closed != null) {
                    Advert currentAvail = getCurrentAvail();
                    long adPosition = 0;
                    String assetUri = null;
                    Map attributes = null;
                    if (currentAvail != null) {
                        adPosition = currentAvail.startTime;
                        attributes = Collections.unmodifiableMap(currentAvail.attributes);
                        LinearCreative linear = currentAvail.linearCreative;
                        assetUri = linear != null ? linear.assetUri : null;
                    }

                    Maker.logDebug();
                    SeekIndex trackingPosition = new SeekIndex(startTime, adPosition, assetUri, attributes);
                    populateEventIds(closed);
                    analytics.fireBeacon(closed, trackingPosition);
                }
            }

        }

    }

    /**
     * Populates an event with the correct IDs.
     */
    public final void populateEventIds(TrackingEvent event) {
        // Either id is null when there is no current break or avail.
        event.label = currentBreak != null ? currentBreak.podId : null;
        event.value = getCurrentAvail() != null ? getCurrentAvail().velnodexId : null;
    }

    /**
     * Set the current Ad Break currently being played.
     */
    public final synchronized void setCurrentBreak(AdBreak currentBreak) {
        this.currentBreak = currentBreak;
    }

    /**
     * Set the current Ad Avail currently being played.
     */
    public final synchronized void setCurrentAvail(Advert currentAvail) {
        this.currentAvail = currentAvail;
    }

    /**
     * Set the player state, also keeping it as the last player state if it is an EmptyTrackingListener
     */
    public final void setState(PodListener state) {
        playerState = state;
        // lastPlayerState is updated only for EmptyTrackingListener. Other states leave the
        // previous value in place.
        if (playerState instanceof EmptyTrackingListener) lastPlayerState = playerState;
    }

    /**
     * Release the session (and the single thread executor) and call close.
     */
    public synchronized void release() {
        AppContext.getLogTag();
        // Closing first lets closeLinear be fired before the analytics executor is shut down.
        close();

        ExecutorService prefs = (ExecutorService) analytics.prefs;
        if (prefs != null) {
            prefs.shutdown();
        }

        state = 5;

        UUID source = config.token;
        // The factory is removed from the cache by this session's token, so a repeated release
        // finds nothing and skips the stream shutdown.
        SessionFactory project = (SessionFactory) SessionFactory.cache.remove(source);
        if (project != null) {
            AppContext.getLogTag();
            Objects.toString(source);

            project.source.running = false;
            project.source.closed = true;
            try {
                project.source.stream.close();
            } catch (IOException e) {
                // ignored
            }
            AppContext.getLogTag();
        }

        Maker.logDebug();
        Maker.logDebug();
    }

    /**
     * Fires the tracking event with the given name for the current advert and reports it to the analytics observers.
     *
     * @param id the tracking event name
     */
    public final void fireTrackingEvent(String id) {
        Advert ad = currentAvail;
        if (ad != null) {
            LinearCreative clip = ad.linearCreative;
            // Inactive or filler avails and empty event names are ignored entirely. Nothing is
            // fired or reported.
            if (!ad.active || ad.isFiller() || TextUtils.isEmpty(id)) {
                return;
            }
            Maker.logDebug();

            List creatives = new ArrayList(); // Evaluated tracking events

            // Linear creative from media file
            TrackingEvent tracking = (TrackingEvent) clip.mediaUrls.get(id);
            if (tracking != null) {
                creatives.add(tracking);
            }

            for (NonLinearCreative nonLinearAd : (ArrayList<NonLinearCreative>) ad.companionAds) {
                // non-linear creatives add no tracking events
            }

            List events = Collections.unmodifiableList(creatives);
            SeekIndex ii = new SeekIndex(startTime, ad.startTime, clip.assetUri, Collections.unmodifiableMap(ad.attributes));

            // Fire non-empty tracking events
            if (!events.isEmpty()) {
                analytics.fireBeacons(events, ii);
            }

            // The event is reported to observers even when it has no tracking URLs.
            analytics.reportEvent(id, this);
        }
    }

    /**
     * Takes all progress events from the current ad that have a timecode earlier than the specified
     * current time, and fires them off if they have not already been fired off
     *
     * @param currentTime measured in ms.
     */
    public final void fireProgressEvents(long currentTime) {
        Advert ad = currentAvail;
        if (ad != null) {
            LinearCreative clip = ad.linearCreative;
            if (ad.active && !ad.isFiller()) {
                SeekIndex ti = new SeekIndex(startTime, ad.startTime, clip.assetUri,
                        Collections.unmodifiableMap(ad.attributes));
                // Remove all entries for events with an offset up to currentTime
                List<Integer> firedEvents = null;
                for (Object item : Collections.unmodifiableMap(ad.eventsByOffset).entrySet()) {
                    Map.Entry entry = (Map.Entry) item;
                    // Events up to 10 ms ahead of the playhead are fired now. Example: currentTime
                    // 4995 fires an event at offset 5000.
                    long deviceSlack = 10;
                    if (currentTime + deviceSlack >= ((Integer) entry.getKey()).intValue()) {
                        AppContext.getLogTag();
                        String.format(Locale.ROOT, "Tracking entry retrieved: %s at:%dms", entry.getValue(),
                                Long.valueOf(currentTime + deviceSlack));
                        if (firedEvents == null) firedEvents = new ArrayList<>();
                        firedEvents.add((Integer) entry.getKey());
                        String trackingName = (String) entry.getValue();
                        TrackingEvent tracking = (TrackingEvent) clip.mediaUrls.get(trackingName);
                        if (tracking != null) {
                            populateEventIds(tracking);
                            analytics.fireBeacon(tracking, ti);
                        }

                        String eventName = (String) entry.getValue();
                        // Event names containing "progress" are reported under the single name
                        // "progress".
                        if (eventName.contains("progress")) {
                            eventName = "progress";
                        }
                        Maker.logDebug();
                        analytics.reportEvent(eventName, this);
                    }
                }
                // Fired offsets are removed after the loop, not during it, so the map is not
                // changed while its entries are walked. Removing them means each offset fires only
                // once.
                if (firedEvents != null) {
                    for (Integer offset : firedEvents) {
                        currentAvail.eventsByOffset.remove(offset);
                    }
                }

            }
        }
    }

}
