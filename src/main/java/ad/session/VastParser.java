/*
 * Turns a stream of XML parse events from a VMAP document with embedded VAST ads into ad breaks.
 * The caller feeds startElement, characters and endElement for each element. startElement records
 * attributes into the builder objects, characters keeps the latest text, and endElement consumes
 * that text to finish breaks, ads, creatives, icons and tracking events. Four pieces of mutable
 * state are shared across calls: adBreakState, adState, creativeState and iconState. Finished
 * breaks land in the four break lists. Extension and CreativeExtension subtrees of foreign types
 * are not interpreted; they are captured as XmlElement trees on node stacks through addNode,
 * popNode and characters.
 */
package ad.session;

import config.VastVersion;
import types.HeaderTypes;
import logging.Maker;
import numbers.Clamp;
import worker.WorkerPool;
import app.support2.SupportUtilsKt;
import text.StringUtils;
import lineage.Lineage;

import android.text.TextUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.regex.Matcher;

/**
 * Holds parse state across calls, so one instance serves one document and its methods must be
 * called in document order from a single thread.
 */
public final class VastParser {
    /**
     * True from the start of an Extension whose type contains neither "com.velnodex" nor
     * "AdVerifications" until that Extension closes. While it is set, startElement only pushes
     * nodes and endElement only pops them.
     */
    public boolean inExtension;
    /**
     * Same capture mode as inExtension, but for a foreign CreativeExtension. Nodes go to
     * creativeState.pendingNodes or companionNodes instead of adState.extensionNodes.
     */
    public boolean skipping;
    /**
     * True between CompanionAds start and end. Together with adState.width == 2 it sends captured
     * creative nodes to companionNodes instead of pendingNodes.
     */
    public boolean inCompanionAds;
    /**
     * Set when a vmap:VMAP element starts; this class never clears it.
     */
    public boolean vmapFound;
    /**
     * The IconClickFallbackImage under construction, non-null only between that element's start
     * and end. While it is set, StaticResource and AltText text goes into it instead of the icon
     * or the creative.
     */
    public ClickThrough currentCompanion;
    /**
     * Finished breaks that have a start position, sorted by position ordinal at vmap:AdBreak end.
     * timeOffsetBreaks instead holds BreakAction entries for breaks that carried an early-return
     * value.
     */
    public final ArrayList preRollBreaks = new ArrayList<>();
    public final ArrayList midRollBreaks = new ArrayList<>();
    public final ArrayList postRollBreaks = new ArrayList<>();
    public final ArrayList timeOffsetBreaks = new ArrayList<>();
    /**
     * Text from the most recent characters call. Every endElement path sets it back to null before
     * returning, so text never leaks into the next element.
     */
    public String currentText = null;
    /**
     * Cleared when a VAST start tag fails the version check; nothing in this class sets it back to
     * true.
     */
    public boolean versionSupported = true;
    /**
     * Filled from velnodex:Stream attributes in startElement.
     */
    public final PodItem streamInfo = new PodItem();
    /**
     * Accumulates one vmap:AdBreak and its adverts; reset after the break closes.
     */
    public final AdBreakBuilder adBreakState = new AdBreakBuilder();
    /**
     * Per-Ad state. Its width field tracks the creative container: 1 after an Ad ends, 2 inside
     * CompanionAds, 3 inside Linear, 4 inside NonLinearAds.
     */
    public final AdParseState adState = new AdParseState();
    /**
     * Per-creative state shared by Linear, Companion and NonLinear. Each of those closes by
     * calling reset on it, and Creative end clears its ids.
     */
    public final AdBuilder creativeState = new AdBuilder();
    /**
     * Icon state. A non-empty assetCache marks that an Icon is open, which reroutes resources and
     * click data to the icon.
     */
    public final RouteDiscovery iconState;
    public final AdContext callback;
    /**
     * Always true from the constructor; it gates snapToPreviousBreak for linear breaks.
     */
    public final boolean strictMode;

    /**
     * Creates the icon lists up front, because endElement casts and appends to them even before
     * any Icon has been seen.
     */
    public VastParser(AdContext callback) {
        RouteDiscovery icon = new RouteDiscovery();
        icon.context = new ArrayList<>();
        icon.assetCache = new ArrayList<>();
        icon.executor = new ArrayList<>();
        icon.routeList = new ArrayList<>();
        icon.packageManager = new ArrayList<>();
        this.iconState = icon;
        this.callback = callback;
        this.strictMode = true;
    }

    /**
     * Pushes a captured node onto the companion stack when inside CompanionAds of a companion
     * creative, otherwise onto pendingNodes. popNode and characters pick the stack with the same
     * test, so pushes and pops stay paired.
     */
    public final void addNode(XmlElement node) {
        int adWidth = adState.width;
        AdBuilder creative = this.creativeState;
        if (adWidth == 2 && inCompanionAds) {
            creative.companionNodes.add(node);
            return;
        }
        creative.pendingNodes.add(node);
    }

    /**
     * When not capturing, runs three switches in turn, covering VMAP break elements, ad-level
     * elements and creative-level elements, then clears currentText. When capturing, it only pops
     * the matching node off the active stack.
     */
    public final void endElement(String element) {
        boolean inExtension = this.inExtension;
        AdBuilder creative = this.creativeState;
        AdParseState ad = this.adState;
        if (!inExtension && !skipping) {
            AdContext callback = this.callback;
            AdBreakBuilder breakBuilder = this.adBreakState;
            switch (element) {
                case "vmap:AdTagURI":
                    // vmap:AdTagURI text becomes the break's podType.
                    breakBuilder.podType = this.currentText.trim();
                    break;
                case "vmap:AdBreak": {
                    // Snapshot of the builder; the builder is reset on both paths below, so the
                    // snapshot is the only copy that survives.
                    AdBreak adBreak = new AdBreak(breakBuilder, null);
                    long earlyReturn = breakBuilder.timeOffsetValue;
                    // A non-zero timeOffsetValue comes from a valid velnodex:AdBreak earlyReturn
                    // attribute. Such a break is reduced to a BreakAction of its start and that
                    // value, and its adverts are not processed. For example, earlyReturn "30"
                    // gives BreakAction(startPosition, 30).
                    if (earlyReturn != 0L) {
                        long startTime = adBreak.startPosition;
                        BreakAction earlyReturnBreak = new BreakAction(startTime, earlyReturn);
                        this.timeOffsetBreaks.add(earlyReturnBreak);
                        breakBuilder.reset();
                    } else {
                        // reportCount is 1 when the vmap:AdBreak breakType was missing or anything
                        // other than "nonlinear" or "display". Only those breaks are snapped
                        // through the session callback.
                        if (breakBuilder.reportCount == 1 && strictMode) {
                            ((AbstractSession) callback).snapToPreviousBreak(adBreak);
                        }
                        if (!breakBuilder.adverts.isEmpty()) {
                            adBreak.addAdverts(breakBuilder.adverts);
                        }
                        // A break with a podTitle gets source type 1; otherwise it gets 2.
                        if (adBreak.podTitle != null) {
                            adBreak.sourceType = 1;
                        } else {
                            adBreak.sourceType = 2;
                        }
                        // Invalid adverts are collected and removed after the loop, because
                        // removing from adverts while iterating over it would throw
                        // ConcurrentModificationException.
                        ArrayList invalidAdverts = new ArrayList<>();
                        adBreak.context = callback;
                        // Running cursor giving each advert a back-to-back start time. A break
                        // starting at 10 with adverts of duration 15 and 20 yields starts 10 and
                        // 25. The cursor advances before invalid adverts are removed, so a removed
                        // advert still takes its slot in the timing.
                        long startTime = adBreak.startPosition;
                        ArrayList adverts = adBreak.adverts;
                        for (Advert advert : (ArrayList<Advert>) adverts) {
                            ArrayList nonLinearCreatives = advert.nonLinearAds;
                            LinearCreative linear = advert.linearCreative;
                            advert.eventHandler = callback;
                            for (VerificationInfo verification : (List<VerificationInfo>) advert.getAdVerifications()) {
                                // Each verification's event log gets a listener bound to this
                                // advert, so verification events can reach it.
                                ReasonListener listener = new ReasonListener(advert, 1);
                                ((CopyOnWriteArraySet) verification.eventLog.getValue()).add(listener);
                            }
                            // Tracking events are attached only to adverts that have a linear
                            // creative and whose advertType is not 2.
                            if (advert.advertType != 2 && linear != null) {
                                advert.addTrackingEvents();
                            }
                            if (linear != null) {
                                for (InteractiveCreative interactive : (ArrayList<InteractiveCreative>) linear.interactiveCreatives) {
                                    // Only interactive creatives without their own duration
                                    // inherit the linear duration. Only these get their non-linear
                                    // list rebuilt; the previous contents are dropped.
                                    if (interactive != null && interactive.duration == 0L) {
                                        interactive.duration = linear.duration;
                                        interactive.nonLinearCreatives = new ArrayList<>();
                                        // Link the interactive creative to the non-linear creatives sharing its apiFramework
                                        VastProperty apiFramework = null;
                                        // Uses the first apiFramework property found. An
                                        // interactive creative without one is left with an empty
                                        // non-linear list.
                                        Iterator iterator = interactive.universalAdIds.iterator();
                                        while (iterator.hasNext()) {
                                            VastProperty property = (VastProperty) iterator.next();
                                            if (property.name.equals("apiFramework")) {
                                                apiFramework = property;
                                                break;
                                            }
                                        }
                                        if (apiFramework != null) {
                                            String framework = apiFramework.value;
                                            for (NonLinearCreative nonLinear : (ArrayList<NonLinearCreative>) nonLinearCreatives) {
                                                VastProperty nonLinearFramework = null;
                                                Iterator propertyIterator = nonLinear.nonLinearProperties.iterator();
                                                while (propertyIterator.hasNext()) {
                                                    VastProperty property = (VastProperty) propertyIterator.next();
                                                    if (property.name.equals("apiFramework")) {
                                                        nonLinearFramework = property;
                                                        break;
                                                    }
                                                }
                                                // A non-linear creative is linked only when its own
                                                // first apiFramework value equals the interactive
                                                // creative's value exactly, including case.
                                                if (nonLinearFramework != null && nonLinearFramework.value.equals(framework)) {
                                                    interactive.nonLinearCreatives.add(nonLinear);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            advert.initialised = true;
                            if (!advert.isValid()) {
                                // Error details carry the advert id and the break id so the report
                                // can be traced to the break.
                                HashMap details = new HashMap<>();
                                details.put("id", advert.advertId);
                                details.put("breakId", adBreak.velnodexId);
                                advert.reportErrors(details);
                                invalidAdverts.add(advert);
                            }
                            advert.startTime = startTime;
                            startTime += advert.getDuration();
                        }
                        for (Advert advert : (ArrayList<Advert>) invalidAdverts) {
                            adverts.remove(advert);
                            Maker.logErrorChunked(TrackingEvents.logTag(), "removing invalid advert " + advert.advertId + " from adbreak");
                        }
                        // Maps the position string to a code: "preroll" is 1, "midroll" 2,
                        // "postroll" 3, and anything else or null is 4. The comparisons call
                        // equals on the literal, so a null position is allowed.
                        int position = "preroll".equals(adBreak.position) ? 1 : "midroll".equals(adBreak.position) ? 2 : "postroll".equals(adBreak.position) ? 3 : 4;
                        if (1 == position) {
                            AdBreak.adjustPreRoll(adBreak);
                        }
                        // An invalid break reports its errors but is still stored below if it has
                        // a start position.
                        if (!adBreak.isValid()) {
                            adBreak.reportErrors(adBreak.extras, callback);
                        }
                        // A start position of -1 keeps the break out of every list.
                        // HeaderTypes.ordinal turns the position code into 0, 1 or 2 for the pre-,
                        // mid- and post-roll lists; any other ordinal stores nothing.
                        if (adBreak.startPosition != -1L) {
                            int ordinal = HeaderTypes.ordinal(position);
                            if (ordinal == 0) {
                                this.preRollBreaks.add(adBreak);
                            } else if (ordinal == 1) {
                                this.midRollBreaks.add(adBreak);
                            } else if (ordinal == 2) {
                                this.postRollBreaks.add(adBreak);
                            }
                        }
                        breakBuilder.reset();
                    }
                    break;
                }
                case "vmap:Tracking": {
                    // podId holds the event attribute saved at vmap:Tracking start. Events outside
                    // BREAK_EVENTS are not recorded.
                    String event = breakBuilder.podId;
                    if (!Arrays.asList(TrackingEvents.BREAK_EVENTS).contains(event)) {
                        TrackingEvents.logTag();
                    } else if (this.currentText != null && !TextUtils.isEmpty(this.currentText.trim())) {
                        // One TrackingEvent per event name. The first URL creates it, tagged with
                        // the break id, and later URLs for the same event are appended to it.
                        TrackingEvent tracking = (TrackingEvent) breakBuilder.reports.get(breakBuilder.podId);
                        if (tracking == null) {
                            TrackingEvent newTracking = new TrackingEvent(breakBuilder.podId, this.currentText.trim(), breakBuilder.podTitle, "");
                            breakBuilder.reports.put(breakBuilder.podId, newTracking);
                        } else {
                            tracking.addUrl(this.currentText.trim());
                        }
                    } else {
                        Maker.logWarnChunked(TrackingEvents.logTag(), "Discarding empty VMAP tracking URL");
                    }
                    break;
                }
                default:
                    break;
            }
            switch (element) {
                case "Survey":
                    // Ad-level properties are collected as VastProperty entries in ad.mediaFiles.
                    // Attributes saved at the start tag, such as Survey type and AdSystem version,
                    // ride along as attributes of the property.
                    ad.mediaFiles.add(new VastProperty("Survey", this.currentText.trim(), "type", ad.surveyType));
                    break;
                case "AdSystem":
                    ad.mediaFiles.add(new VastProperty("AdSystem", this.currentText.trim(), "version", ad.adSystemVersion));
                    break;
                case "AdServingId":
                    ad.mediaFiles.add(new VastProperty("AdServingId", this.currentText.trim()));
                    break;
                // Kept only with a vendor and at least one resource. The per-verification fields
                // are cleared either way, so the next VerificationInfo does not inherit resources or
                // parameters.
                case "VerificationInfo": {
                    VerificationInfo verification = new VerificationInfo(ad);
                    ArrayList resources;
                    if (verification.vendor != null && (resources = verification.resources) != null && !resources.isEmpty()) {
                        ad.errors.add(verification);
                    } else {
                        Maker.logWarnChunked(TrackingEvents.logTag(), "Discarding invalid AdVerification");
                    }
                    ad.verificationEvents = new HashMap<>();
                    ad.verificationResources = new ArrayList<>();
                    ad.verificationParams = null;
                    break;
                }
                case "CreativeExtensions":
                    // Closing CreativeExtensions pops the root of the creative capture stack
                    // without a parent, storing the finished tree on the creative.
                    popNode(false, false);
                    break;
                case "MediaFile":
                    // MediaFile text is stored in creative.apiFramework.
                    creative.apiFramework = this.currentText.trim();
                    break;
                case "Description":
                    ad.mediaFiles.add(new VastProperty("Description", this.currentText.trim()));
                    break;
                case "Ad": {
                    // The Advert is built from the current ad state before any of it is cleared.
                    // Every per-ad field is then reset so the next Ad starts empty. Fields that
                    // the Ad start tag always overwrites, such as adInstanceId, height and
                    // context, are left alone.
                    Advert advert = new Advert(ad);
                    breakBuilder.adverts.add(advert);
                    // Width 1 matches none of the creative containers, so a Tracking element
                    // outside a creative goes into no map unless it is a verification event.
                    ad.width = 1;
                    ad.creative = null;
                    ad.impressions = new ArrayList<>();
                    ad.companions = new ArrayList<>();
                    ad.extension = null;
                    ad.extensionNodes = new ArrayList<>();
                    ad.mediaFiles = new ArrayList<>();
                    ad.index = 0;
                    ad.apiFramework = null;
                    ad.adSystemVersion = null;
                    ad.advertiserId = null;
                    ad.delivery = null;
                    ad.pricingModel = null;
                    ad.pricingCurrency = null;
                    ad.surveyType = null;
                    ad.firstAd = null;
                    ad.lastAd = null;
                    ad.eventHandlers = new HashMap<>();
                    ad.errors = new ArrayList<>();
                    ad.vendor = null;
                    ad.verificationEvents = new HashMap<>();
                    ad.verificationResources = new ArrayList<>();
                    ad.verificationParams = null;
                    ad.id = null;
                    ad.adParams = null;
                    break;
                }
                case "Error":
                    // All Error URLs of an ad merge into one TrackingEvent in ad.lastAd, created
                    // with empty break and instance ids.
                    if (this.currentText != null && !TextUtils.isEmpty(this.currentText.trim())) {
                        TrackingEvent lastAd = ad.lastAd;
                        if (lastAd == null) {
                            ad.lastAd = new TrackingEvent(element, this.currentText.trim(), "", "");
                            break;
                        }
                        lastAd.addUrl(this.currentText.trim());
                        break;
                    }
                    Maker.logWarnChunked(TrackingEvents.logTag(), "Discarding empty Error");
                    break;
                case "Category":
                    ad.mediaFiles.add(new VastProperty("Category", this.currentText.trim(), "authority", ad.delivery));
                    break;
                case "Extensions":
                    // Closing Extensions pops its root node from the extension stack into
                    // ad.extension. For example, with the stack [Extensions] after the inner
                    // Extension has already been folded in, the whole tree is stored.
                    popNode(true, false);
                    break;
                case "InteractiveCreativeFile":
                    // InteractiveCreativeFile text is kept in creative.verificationVendor.
                    creative.verificationVendor = this.currentText.trim();
                    break;
                case "AdTitle": {
                    String title = this.currentText.trim();
                    ad.mediaFiles.add(new VastProperty("AdTitle", title));
                    // An AdTitle of exactly "filler" overrides the kind set at Ad start (1 or 2)
                    // with 4.
                    if ("filler".equals(title)) {
                        ad.height = 4;
                    }
                    break;
                }
                case "Pricing":
                    if (this.currentText != null && !TextUtils.isEmpty(this.currentText.trim())) {
                        // The model comes upper-cased from the start tag, and a missing model
                        // becomes "". A Pricing element without both a currency and a model is
                        // therefore dropped.
                        VastProperty pricingProperty = new VastProperty("Pricing", this.currentText.trim(), "currency", ad.pricingCurrency);
                        pricingProperty.putAttribute("model", ad.pricingModel);
                        if (!TextUtils.isEmpty(ad.pricingCurrency) && !TextUtils.isEmpty(ad.pricingModel)) {
                            ad.mediaFiles.add(pricingProperty);
                            break;
                        }
                        Maker.logWarnChunked(TrackingEvents.logTag(), "Discarding invalid Pricing property");
                        break;
                    }
                    Maker.logWarnChunked(TrackingEvents.logTag(), "Discarding empty Pricing property");
                    break;
                case "UniversalAdId":
                    if (this.currentText != null && !TextUtils.isEmpty(this.currentText.trim())) {
                        // Each id is paired with the idRegistry saved at its start tag. The list
                        // is handed to the produced creatives when Creative closes.
                        creative.universalAdIds.add(new VastProperty("UniversalAdId", this.currentText.trim(), "idRegistry", creative.idRegistry));
                        break;
                    }
                    Maker.logWarnChunked(TrackingEvents.logTag(), "Discarding empty UniversalAdId URL");
                    break;
                case "VerificationParameters":
                    // Held until VerificationInfo closes, which reads it and then clears it.
                    ad.verificationParams = this.currentText.trim();
                    break;
                case "Advertiser":
                    ad.mediaFiles.add(new VastProperty("Advertiser", this.currentText.trim(), "id", ad.advertiserId));
                    break;
                case "Impression":
                    // All Impression URLs of an ad merge into ad.firstAd, tagged with the break id
                    // and the ad instance id, or "" when the instance id is absent.
                    if (this.currentText != null && !TextUtils.isEmpty(this.currentText.trim())) {
                        TrackingEvent firstAd = ad.firstAd;
                        if (firstAd == null) {
                            String instanceId = ad.adInstanceId;
                            ad.firstAd = new TrackingEvent(element, this.currentText.trim(), breakBuilder.podTitle, instanceId == null ? "" : instanceId);
                            break;
                        }
                        firstAd.addUrl(this.currentText.trim());
                        break;
                    }
                    Maker.logWarnChunked(TrackingEvents.logTag(), "Discarding empty Impression");
                    break;
                default:
                    break;
            }
            RouteDiscovery icon = this.iconState;
            switch (element) {
                case "Linear": {
                    ClickThrough clickThrough;
                    // Chooses the click object: none when there is neither a click-through URL nor
                    // a custom click; custom clicks only when the URL is empty; otherwise the URL
                    // with its click trackings and custom clicks.
                    if (TextUtils.isEmpty(creative.clickThrough) && creative.customClicks.isEmpty()) {
                        clickThrough = null;
                    } else if (TextUtils.isEmpty(creative.clickThrough)) {
                        List customClicks = creative.customClicks;
                        clickThrough = new ClickThrough(null, null, customClicks);
                    } else {
                        String clickThroughUrl = creative.clickThrough;
                        List clickTrackings = creative.clickTrackings;
                        List customClicks = creative.customClicks;
                        clickThrough = new ClickThrough(clickTrackings, clickThroughUrl, customClicks);
                    }
                    creative.iconFromXml = clickThrough;
                    // An interactive creative is built only when attribute properties were
                    // collected, and it is kept only if it resolves a non-empty source.
                    if (!creative.properties.isEmpty()) {
                        InteractiveCreative interactive = new InteractiveCreative(creative);
                        if (TextUtils.isEmpty(interactive.source)) {
                            Maker.logWarnChunked(TrackingEvents.logTag(), "Discarding invalid InteractiveCreative");
                        } else {
                            creative.interactiveCreatives.add(interactive);
                        }
                    }
                    LinearCreative linear = new LinearCreative(creative);
                    // A linear creative with zero or negative duration is not attached, leaving
                    // ad.creative as it was.
                    if (linear.duration > 0L) {
                        ad.creative = linear;
                    } else {
                        Maker.logWarnChunked(TrackingEvents.logTag(), "Discarding invalid LinearCreative");
                    }
                    creative.reset();
                    break;
                }
                case "Duration":
                    // Duration text is stored in creative.pricing.
                    creative.pricing = this.currentText.trim();
                    break;
                case "AdParameters":
                    // Fills the value of the AdParameters property created at the start tag, which
                    // already carries the xmlEncoded attribute.
                    creative.interactiveCreative.value = this.currentText.trim();
                    break;
                case "IconClickTracking":
                    if (this.currentText != null && !TextUtils.isEmpty(this.currentText.trim())) {
                        ((ArrayList) icon.executor).add(this.currentText.trim());
                        break;
                    }
                    Maker.logWarnChunked(TrackingEvents.logTag(), "Discarding empty Icon click tracking URL");
                    break;
                case "IconViewTracking":
                    if (this.currentText != null && !TextUtils.isEmpty(this.currentText.trim())) {
                        ((ArrayList) icon.packageManager).add(this.currentText.trim());
                        break;
                    }
                    Maker.logWarnChunked(TrackingEvents.logTag(), "Discarding empty Icon view tracking URL");
                    break;
                case "NotViewable":
                case "ViewUndetermined":
                case "Viewable":
                    if (this.currentText != null && !TextUtils.isEmpty(this.currentText.trim())) {
                        // Viewability URLs are keyed by element name in ad.eventHandlers. Repeated
                        // elements of the same kind append to one TrackingEvent.
                        TrackingEvent tracking = (TrackingEvent) ad.eventHandlers.get(element);
                        if (tracking == null) {
                            String instanceId = ad.adInstanceId;
                            TrackingEvent newTracking = new TrackingEvent(element, this.currentText.trim(), breakBuilder.podTitle, instanceId == null ? "" : instanceId);
                            ad.eventHandlers.put(element, newTracking);
                            break;
                        }
                        tracking.addUrl(this.currentText.trim());
                        break;
                    }
                    Maker.logWarnChunked(TrackingEvents.logTag(), "Discarding empty ViewableImpression URL");
                    break;
                case "ClickThrough":
                case "CompanionClickThrough":
                case "NonLinearClickThrough":
                    // All three click-through kinds share one field. It is consumed by whichever
                    // of Linear, Companion or NonLinear closes next.
                    creative.clickThrough = this.currentText.trim();
                    break;
                case "IFrameResource":
                    // A non-empty icon.assetCache means an Icon is open, so the resource belongs
                    // to the icon rather than to the creative. An Icon with no non-empty
                    // attributes leaves assetCache empty, so its resources go to the creative.
                    if (!((ArrayList) icon.assetCache).isEmpty()) {
                        ((ArrayList) icon.context).add(new Resource(this.currentText.trim()));
                        break;
                    }
                    creative.companionResources.add(new Resource(this.currentText.trim()));
                    break;
                case "CustomClick":
                    if (this.currentText != null && !TextUtils.isEmpty(this.currentText.trim())) {
                        creative.customClicks.add(this.currentText.trim());
                        break;
                    }
                    Maker.logWarnChunked(TrackingEvents.logTag(), "Discarding empty custom click URL");
                    break;
                case "Icon": {
                    ClickThrough clickThrough;
                    // Same three-way choice as for Linear. sessionState holds the IconClickThrough
                    // URL, executor holds the click trackings and packageManager holds the view
                    // trackings.
                    if (TextUtils.isEmpty((String) icon.sessionState) && ((ArrayList) icon.packageManager).isEmpty()) {
                        clickThrough = null;
                    } else if (TextUtils.isEmpty((String) icon.sessionState)) {
                        ArrayList viewTrackings = (ArrayList) icon.packageManager;
                        clickThrough = new ClickThrough(null, null, viewTrackings);
                    } else {
                        String clickThroughUrl = (String) icon.sessionState;
                        ArrayList clickTrackings = (ArrayList) icon.executor;
                        ArrayList viewTrackings = (ArrayList) icon.packageManager;
                        clickThrough = new ClickThrough(clickTrackings, clickThroughUrl, viewTrackings);
                    }
                    ArrayList iconAttributes = (ArrayList) icon.assetCache;
                    ArrayList iconResources = (ArrayList) icon.context;
                    ArrayList fallbackImages = (ArrayList) icon.routeList;
                    Icon2 iconCreative = new Icon2(iconAttributes, iconResources, clickThrough, fallbackImages);
                    VastProperty widthProperty = null;
                    VastProperty heightProperty = null;
                    VastProperty programProperty = null;
                    VastProperty xPositionProperty = null;
                    VastProperty yPositionProperty = null;
                    // When a name repeats, the last non-empty value wins. The icon is kept only
                    // with program, width, height, xPosition, yPosition and at least one static
                    // resource.
                    for (VastProperty property : (List<VastProperty>) iconCreative.iconProperties) {
                        String name = property.name;
                        if ("program".equals(name) && !TextUtils.isEmpty(property.value)) {
                            programProperty = property;
                            continue;
                        }
                        if ("width".equals(name) && !TextUtils.isEmpty(property.value)) {
                            widthProperty = property;
                            continue;
                        }
                        if ("height".equals(name) && !TextUtils.isEmpty(property.value)) {
                            heightProperty = property;
                            continue;
                        }
                        if ("xPosition".equals(name) && !TextUtils.isEmpty(property.value)) {
                            xPositionProperty = property;
                            continue;
                        }
                        if ("yPosition".equals(name) && !TextUtils.isEmpty(property.value)) {
                            yPositionProperty = property;
                        }
                    }
                    if (widthProperty != null && heightProperty != null && programProperty != null && xPositionProperty != null && yPositionProperty != null && !iconCreative.staticResources.isEmpty()) {
                        creative.industryIcons.add(iconCreative);
                    } else {
                        Maker.logWarnChunked(TrackingEvents.logTag(), "Discarding invalid Icon");
                    }
                    // Clearing assetCache ends icon routing, so later resources and click data go
                    // back to the creative.
                    icon.assetCache = new ArrayList<>();
                    icon.context = new ArrayList<>();
                    icon.sessionState = null;
                    icon.currentRoute = null;
                    icon.executor = new ArrayList<>();
                    icon.routeList = new ArrayList<>();
                    icon.packageManager = new ArrayList<>();
                    icon.fabricEnabled = false;
                    break;
                }
                case "Companion": {
                    // A companion without a click-through URL keeps whatever click object the
                    // builder already holds.
                    if (!TextUtils.isEmpty(creative.clickThrough)) {
                        String clickThroughUrl = creative.clickThrough;
                        List clickTrackings = creative.clickTrackings;
                        creative.iconFromXml = new ClickThrough(clickTrackings, clickThroughUrl, null);
                    }
                    CompanionCreative companion = new CompanionCreative(creative);
                    // The && binds tighter than ||, so a companion is kept when it has both
                    // companions and companionsByType, or when it has any alternative resource.
                    if (StringUtils.isNotEmpty(companion.companions) && !companion.companionsByType.isEmpty() || !companion.alternativeResources.isEmpty()) {
                        int adKind = ad.height;
                        ad.companions.add(companion);
                    } else {
                        Maker.logWarnChunked(TrackingEvents.logTag(), "Discarding invalid Companion");
                    }
                    creative.reset();
                    break;
                }
                case "StaticResource":
                    // Three routes: an open fallback image takes a resource that is allowed to
                    // lack a type; an open Icon takes one typed by the creativeType saved at its
                    // start; otherwise the creative takes it. Any resource failing isValid falls
                    // through to the warning.
                    if (this.currentCompanion != null) {
                        Resource companionResource = new Resource(this.currentText.trim(), null);
                        companionResource.allowMissingType = true;
                        if (companionResource.isValid()) {
                            this.currentCompanion.resource = companionResource;
                            break;
                        }
                    } else if (!((ArrayList) icon.assetCache).isEmpty()) {
                        String resourceType = (String) icon.currentRoute;
                        Resource companionResource = new Resource(this.currentText.trim(), resourceType);
                        if (companionResource.isValid()) {
                            ((ArrayList) icon.context).add(companionResource);
                            break;
                        }
                    } else {
                        String resourceType = creative.creativeType;
                        Resource companionResource = new Resource(this.currentText.trim(), resourceType);
                        if (companionResource.isValid()) {
                            creative.companionResources.add(companionResource);
                            break;
                        }
                    }
                    Maker.logWarnChunked(TrackingEvents.logTag(), "Discarding invalid StaticResource");
                    break;
                case "AltText": {
                    // AltText describes the open fallback image if there is one; otherwise it goes
                    // to creative.adParameters.
                    ClickThrough fallback = this.currentCompanion;
                    if (fallback != null) {
                        fallback.text = this.currentText.trim();
                        break;
                    }
                    creative.adParameters = this.currentText.trim();
                    break;
                }
                case "ExecutableResource":
                    // Needs both the apiFramework and type saved at the start tag. The fields are
                    // cleared either way, so a later resource cannot reuse them.
                    if (ad.title != null && ad.advertiser != null) {
                        VastProperty executableResource = new VastProperty("ExecutableResource", this.currentText.trim(), "apiFramework", ad.title);
                        executableResource.putAttribute("type", ad.advertiser);
                        ad.verificationResources.add(executableResource);
                    }
                    ad.title = null;
                    ad.advertiser = null;
                    break;
                case "CompanionAds":
                    // Only the flag is cleared. Width stays 2 until another container or the end
                    // of the Ad changes it.
                    inCompanionAds = false;
                    break;
                case "Tracking": {
                    if (this.currentText == null || TextUtils.isEmpty(this.currentText.trim())) {
                        Maker.logWarnChunked(TrackingEvents.logTag(), "Discarding empty tracking URL");
                        break;
                    }
                    try {
                        // A URL is accepted when java.net.URL can parse it. A malformed one is
                        // logged and an error response is posted on the session thread pool
                        // instead of being stored.
                        new URL(this.currentText.trim());
                    } catch (MalformedURLException e) {
                        Maker.logWarnChunked(TrackingEvents.logTag(), "Discarding invalid tracking URL " + this.currentText.trim());
                        WorkerPool reporter = ((AbstractSession) callback).threadPool;
                        String event = creative.altText;
                        reporter.post(new EmptyResponse());
                        break;
                    }
                    // Pick the tracking map that accepts this event for the current creative type
                    String event = creative.altText;
                    Map events;
                    // VerificationInfo events always go to reportData. Otherwise the map depends on
                    // width: 3 for linear, 2 for companion, 4 for non-linear. Any other width
                    // drops the event silently.
                    if (Arrays.asList(TrackingEvents.VERIFICATION_EVENTS).contains(event)) {
                        events = ad.verificationEvents;
                    } else {
                        int adWidth = ad.width;
                        if (adWidth == 3) {
                            // EVENT_ALIASES maps alternative event names to the names stored. When
                            // an alias is used, altText is rewritten before it becomes the map
                            // key.
                            String mappedEvent = (String) TrackingEvents.EVENT_ALIASES.get(creative.altText);
                            // For linear creatives, creative-view events are not stored in a map.
                            // They merge into the single TrackingEvent held in creative.icon.
                            if (Arrays.asList(TrackingEvents.CREATIVE_VIEW_EVENTS).contains(creative.altText)) {
                                TrackingEvent viewTracking = creative.icon;
                                if (viewTracking == null) {
                                    String instanceId = ad.adInstanceId;
                                    creative.icon = new TrackingEvent(creative.altText, this.currentText.trim(), breakBuilder.podTitle, instanceId == null ? "" : instanceId);
                                } else {
                                    viewTracking.addUrl(this.currentText.trim());
                                }
                                events = null;
                            } else if (Arrays.asList(TrackingEvents.TRACKING_EVENTS).contains(creative.altText) || creative.altText.startsWith("progress")) {
                                events = creative.mediaUrls;
                            } else if (mappedEvent != null) {
                                creative.altText = mappedEvent;
                                events = creative.mediaUrls;
                            } else {
                                Maker.logWarnChunked(TrackingEvents.logTag(), "Discarding invalid event : " + creative.altText);
                                events = null;
                            }
                        } else if (adWidth == 2 && Arrays.asList(TrackingEvents.CREATIVE_VIEW_EVENTS).contains(creative.altText)) {
                            events = creative.mediaUrls;
                        } else if (ad.width == 4) {
                            String mappedEvent = (String) TrackingEvents.EVENT_ALIASES.get(creative.altText);
                            if (Arrays.asList(TrackingEvents.AD_EVENTS).contains(creative.altText)) {
                                events = creative.mediaUrls;
                            } else if (mappedEvent != null) {
                                creative.altText = mappedEvent;
                                events = creative.mediaUrls;
                            } else {
                                Maker.logWarnChunked(TrackingEvents.logTag(), "Discarding invalid event : " + creative.altText);
                                events = null;
                            }
                        } else {
                            events = null;
                        }
                    }
                    // The key is the full altText, so progress events with different offsets stay
                    // separate entries. Each of them is still created with the event name
                    // "progress", and a repeated key only appends its URL.
                    if (events != null) {
                        TrackingEvent tracking = (TrackingEvent) events.get(creative.altText);
                        if (tracking == null) {
                            TrackingEvent newTracking;
                            String instanceId = ad.adInstanceId;
                            if (creative.altText.contains("progress")) {
                                newTracking = new TrackingEvent("progress", this.currentText.trim(), breakBuilder.podTitle, instanceId == null ? "" : instanceId);
                            } else {
                                newTracking = new TrackingEvent(creative.altText, this.currentText.trim(), breakBuilder.podTitle, instanceId == null ? "" : instanceId);
                            }
                            events.put(creative.altText, newTracking);
                            break;
                        }
                        tracking.addUrl(this.currentText.trim());
                    }
                    break;
                }
                case "IconClickThrough":
                    // IconClickThrough text becomes the icon's click-through URL, read when Icon
                    // closes.
                    icon.sessionState = this.currentText.trim();
                    break;
                case "JavaScriptResource":
                    // Needs the apiFramework and browserOptional values saved at the start tag;
                    // both are cleared either way.
                    if (ad.title != null && ad.bitrate != null) {
                        VastProperty jsResource = new VastProperty("JavaScriptResource", this.currentText.trim(), "apiFramework", ad.title);
                        jsResource.putAttribute("browserOptional", ad.bitrate);
                        ad.verificationResources.add(jsResource);
                    }
                    ad.title = null;
                    ad.bitrate = null;
                    break;
                case "NonLinearClickTracking":
                    if (this.currentText != null && !TextUtils.isEmpty(this.currentText.trim())) {
                        // NonLinear, Companion and plain ClickTracking URLs all feed one list.
                        // That list is read by whichever creative element closes next.
                        creative.clickTrackings.add(this.currentText.trim());
                        break;
                    }
                    Maker.logWarnChunked(TrackingEvents.logTag(), "Discarding empty Nonlinear click tracking URL");
                    break;
                case "CompanionClickTracking":
                    if (this.currentText != null && !TextUtils.isEmpty(this.currentText.trim())) {
                        creative.clickTrackings.add(this.currentText.trim());
                        break;
                    }
                    Maker.logWarnChunked(TrackingEvents.logTag(), "Discarding empty Companion click tracking URL");
                    break;
                // Universal ad ids collected within this Creative are copied to whatever creatives
                // the current width produced. For companions, their extension children are also
                // gathered into creative.creativeExtensions. Creative-level fields are then cleared
                // for the next Creative.
                case "Creative": {
                    int adWidth = ad.width;
                    Creative target;
                    if (adWidth == 3 && (target = ad.creative) != null) {
                        target.universalAdIds = creative.universalAdIds;
                    } else if (adWidth == 4) {
                        Iterator iterator = ad.impressions.iterator();
                        while (iterator.hasNext()) {
                            ((NonLinearCreative) iterator.next()).universalAdIds = creative.universalAdIds;
                        }
                    } else if (adWidth == 2) {
                        for (CompanionCreative companion : (ArrayList<CompanionCreative>) ad.companions) {
                            companion.universalAdIds = creative.universalAdIds;
                            XmlElement extension = companion.staticResource;
                            if (extension != null) {
                                // One CreativeExtensions node is created lazily and shared by
                                // every companion of this Creative. Each companion's extension
                                // children are appended to it in order, so earlier companions also
                                // see children added later.
                                if (creative.creativeExtensions == null) {
                                    creative.creativeExtensions = new XmlElement("CreativeExtensions", new HashMap());
                                }
                                for (Iterator iterator = Collections.unmodifiableList(extension.children).iterator(); iterator.hasNext();) {
                                    XmlElement child = (XmlElement) iterator.next();
                                    creative.creativeExtensions.children.add(child);
                                }
                            }
                            companion.creativeExtensions = creative.creativeExtensions;
                        }
                    }
                    creative.adId = null;
                    creative.id = null;
                    creative.sequence = 0;
                    creative.universalAdIds = new ArrayList<>();
                    creative.idRegistry = null;
                    creative.pendingNodes = new ArrayList<>();
                    creative.creativeExtensions = null;
                    creative.reset();
                    break;
                }
                case "HTMLResource":
                    if (!((ArrayList) icon.assetCache).isEmpty()) {
                        // The xmlEncoded flag saved at the HTMLResource start tag travels with the
                        // resource, for the icon or for the creative.
                        boolean encoded = icon.fabricEnabled;
                        ((ArrayList) icon.context).add(new Resource(this.currentText.trim(), encoded));
                        break;
                    }
                    creative.companionResources.add(new Resource(this.currentText.trim(), creative.scalable));
                    break;
                case "NonLinear": {
                    if (!TextUtils.isEmpty(creative.clickThrough)) {
                        String clickThroughUrl = creative.clickThrough;
                        List clickTrackings = creative.clickTrackings;
                        creative.iconFromXml = new ClickThrough(clickTrackings, clickThroughUrl, null);
                    }
                    NonLinearCreative nonLinear = new NonLinearCreative(creative);
                    // A non-linear creative is kept only with at least one property and at least
                    // one resource.
                    if (StringUtils.isNotEmpty(nonLinear.nonLinearProperties) && nonLinear.nonLinearResources.size() > 0) {
                        int adKind = ad.height;
                        ad.impressions.add(nonLinear);
                    } else {
                        Maker.logWarnChunked(TrackingEvents.logTag(), "Discarding invalid NonLinear");
                    }
                    creative.reset();
                    break;
                }
                case "ClickTracking":
                    if (this.currentText != null && !TextUtils.isEmpty(this.currentText.trim())) {
                        creative.clickTrackings.add(this.currentText.trim());
                        break;
                    }
                    Maker.logWarnChunked(TrackingEvents.logTag(), "Discarding empty click tracking URL");
                    break;
                case "IconClickFallbackImage": {
                    ClickThrough fallback = this.currentCompanion;
                    // Builds the fallback image from the items, text and resource gathered since
                    // its start tag. It is kept if it has alt text or a resource.
                    ArrayList items = (ArrayList) fallback.items;
                    String text = (String) fallback.text;
                    Resource resource = (Resource) fallback.resource;
                    IconClickFallback fallbackImage = new IconClickFallback(items, text, resource);
                    if (TextUtils.isEmpty(fallbackImage.altText) && fallbackImage.iconResource == null) {
                        Maker.logWarnChunked(TrackingEvents.logTag(), "Discarding invalid IconClickFallbackImage");
                    } else {
                        ((ArrayList) icon.routeList).add(fallbackImage);
                    }
                    // Clearing currentCompanion returns StaticResource and AltText to icon or
                    // creative routing.
                    this.currentCompanion = null;
                    break;
                }
                default:
                    break;
            }
            this.currentText = null;
            return;
        }
        // Capture mode. The stack bottom is the enclosing Extensions or CreativeExtensions node,
        // so a size of 2 means the captured element itself is closing. For example, the stack
        // [Extensions, Extension, A] pops A into Extension when A closes, then pops Extension into
        // Extensions and leaves capture mode.
        if (inExtension) {
            int size = ad.extensionNodes.size();
            if (size == 2) {
                popNode(true, true);
                this.inExtension = false;
            } else if (size > 0 && element.equals(((XmlElement) ad.extensionNodes.get(size - 1)).tagName)) {
                popNode(true, true);
            }
        } else {
            List nodes;
            // Same stack choice as addNode, so the pop hits the stack the push used.
            if (ad.width == 2 && inCompanionAds) {
                nodes = creative.companionNodes;
            } else {
                nodes = creative.pendingNodes;
            }
            int size = nodes.size();
            if (size == 2) {
                popNode(false, true);
                skipping = false;
            } else if (size > 0 && element.equals(((XmlElement) nodes.get(size - 1)).tagName)) {
                popNode(false, true);
            }
        }
        this.currentText = null;
    }

    /**
     * Mirrors endElement: three switches for break, ad and creative start tags when not capturing;
     * otherwise nodes are pushed onto the active capture stack.
     */
    public final void startElement(String element, HashMap attributes) {
        boolean inExtension = this.inExtension;
        AdParseState ad = this.adState;
        if (!inExtension && !skipping) {
            AdBreakBuilder breakBuilder = this.adBreakState;
            switch (element) {
                case "velnodex:AdBreak": {
                    String earlyReturn = (String) attributes.get("earlyReturn");
                    String duration = (String) attributes.get("duration");
                    // The duration attribute is always recorded in extras, as "" when absent.
                    breakBuilder.extras.put("duration", TextUtils.isEmpty(duration) ? "" : duration);
                    if (!TextUtils.isEmpty(earlyReturn)) {
                        // Both a failed parse and a literal "-1" yield -1 and are rejected. For
                        // example, "abc" is logged and timeOffsetValue keeps its previous value.
                        int earlyReturnValue = Clamp.parseOrDefault(-1, earlyReturn);
                        if (earlyReturnValue != -1) {
                            breakBuilder.timeOffsetValue = earlyReturnValue;
                        } else {
                            Maker.logErrorChunked(TrackingEvents.logTag(), "Invalid early return value '" + earlyReturn + "'");
                        }
                    } else {
                        // Without earlyReturn, the duration is parsed into advertCount, falling
                        // back to -1.
                        breakBuilder.advertCount = Clamp.parseOrDefault(-1, duration);
                    }
                    breakBuilder.breakType = (String) attributes.get("position");
                    break;
                }
                case "vmap:AdBreak": {
                    String breakType = (String) attributes.get("breakType");
                    // Case-insensitive match: "nonlinear" gives 2, "display" gives 3, and anything
                    // else, including a missing breakType, gives 1.
                    breakBuilder.reportCount = "nonlinear".equalsIgnoreCase(breakType) ? 2 : "display".equalsIgnoreCase(breakType) ? 3 : 1;
                    HashMap extras = breakBuilder.extras;
                    // An unparsable or missing timeOffset gives -1, which later keeps the break
                    // out of the lists.
                    breakBuilder.startPosition = Clamp.parseOrDefault(-1, (String) attributes.get("timeOffset"));
                    String breakId = (String) attributes.get("breakId");
                    breakBuilder.podTitle = breakId;
                    // podTitle keeps the raw breakId, which may be null, while id falls back to
                    // "velnodex".
                    breakBuilder.id = breakId == null ? "velnodex" : breakId;
                    String timeOffset = (String) attributes.get("timeOffset");
                    extras.put("timeOffset", TextUtils.isEmpty(timeOffset) ? "" : timeOffset);
                    // A display break with no timeOffset starts at 0 instead of -1, so it is still
                    // stored.
                    if (breakBuilder.reportCount == 3 && TextUtils.isEmpty((CharSequence) extras.get("timeOffset"))) {
                        breakBuilder.startPosition = 0L;
                    }
                    break;
                }
                case "velnodex:Stream": {
                    String urlDomain = (String) attributes.get("urlDomain");
                    PodItem stream = this.streamInfo;
                    stream.breakId = urlDomain;
                    stream.extensions = (String) attributes.get("urlSuffix");
                    // A missing or unparsable stream duration becomes 0.
                    stream.breakType = Clamp.parseOrDefault(0, (String) attributes.get("duration"));
                    String urlSuffix = (String) stream.extensions;
                    if (urlSuffix != null) {
                        Matcher matcher = VmapParser.siPattern.matcher(urlSuffix);
                        if (matcher.find()) {
                            matcher.group(1);
                        }
                    }
                    stream.setProgramDateTime((String) attributes.get("pdtinitial"), (String) attributes.get("pdtstart"), (String) attributes.get("pdtend"));
                    break;
                }
                case "vmap:VMAP":
                    vmapFound = true;
                    break;
                case "vmap:Tracking":
                    // Saved so vmap:Tracking end knows which event its URL belongs to.
                    breakBuilder.podId = (String) attributes.get("event");
                    break;
                default:
                    break;
            }
            AdContext callback = this.callback;
            AdBuilder creative = this.creativeState;
            switch (element) {
                case "Survey":
                    ad.surveyType = (String) attributes.get("type");
                    break;
                case "AdSystem":
                    ad.adSystemVersion = (String) attributes.get("version");
                    break;
                case "AdWrapper": {
                    String id = (String) attributes.get("id");
                    String creativeId = (String) attributes.get("creativeId");
                    String adSystem = (String) attributes.get("AdSystem");
                    String wrapperId = TextUtils.isEmpty(id) ? "" : id;
                    String wrapperCreativeId = TextUtils.isEmpty(creativeId) ? "" : creativeId;
                    String wrapperAdSystem = TextUtils.isEmpty(adSystem) ? "" : adSystem;
                    // Each wrapper adds a Lineage node whose parent is the previous one, so
                    // ad.adParams points at the newest wrapper. The chain is cleared when the Ad
                    // ends. Missing attributes become "".
                    Lineage lineage = new Lineage(wrapperId, wrapperCreativeId, wrapperAdSystem);
                    Lineage lastLineage = ad.adParams;
                    if (lastLineage != null) {
                        lineage.parent = lastLineage;
                    }
                    ad.adParams = lineage;
                    break;
                }
                case "Ad": {
                    ad.context = callback;
                    String id = (String) attributes.get("id");
                    if (id == null) {
                        ad.id = "";
                        ad.adInstanceId = "";
                    } else {
                        // The id may carry a second part after the "_YO_" separator
                        String[] parts = id.split("_YO_");
                        if (parts.length == 2) {
                            ad.id = parts[0];
                            ad.adInstanceId = parts[1];
                        } else if (parts.length == 1) {
                            ad.id = parts[0];
                            ad.adInstanceId = "";
                        } else {
                            ad.id = "";
                            ad.adInstanceId = "";
                        }
                    }
                    Integer sequence = Clamp.parseIntOrNull((String) attributes.get("sequence"));
                    // A missing or non-numeric sequence becomes 0.
                    ad.index = sequence != null ? sequence.intValue() : 0;
                    ad.apiFramework = (String) attributes.get("adType");
                    // Ads in nonlinear or display breaks get kind 2, others kind 1. AdTitle
                    // "filler" may later change this to 4.
                    ad.height = breakBuilder.reportCount != 1 ? 2 : 1;
                    break;
                }
                case "VAST": {
                    String version = (String) attributes.get("version");
                    boolean supported = false;
                    try {
                        if (version == null) {
                            throw new IllegalArgumentException("Version can not be null");
                        }
                        // Accepts one to three dot-separated numbers of up to three digits each,
                        // such as "4", "4.1" or "4.1.2".
                        if (!version.matches("^\\d{1,3}(\\.\\d{1,3}){0,2}$")) {
                            throw new IllegalArgumentException("Invalid version format");
                        }
                        // With no minimum configured, any well-formed version is supported.
                        VastVersion minimumVersion = VmapParser.errorHandler;
                        if (minimumVersion == null) {
                            supported = true;
                        } else {
                            // Compare the document version with the minimum supported version part by part
                            String[] parts = version.split("\\.");
                            String[] minimumParts = minimumVersion.version.split("\\.");
                            // Parts are compared left to right, and missing parts count as 0.
                            // "4.1" against "4.1.0" is equal and supported; "3.9" against "4.0" is
                            // older at the first part and not supported.
                            int maxLength = Math.max(parts.length, minimumParts.length);
                            boolean older = false;
                            for (int index = 0; index < maxLength; index++) {
                                int part;
                                if (index < parts.length) {
                                    part = Integer.parseInt(parts[index]);
                                } else {
                                    part = 0;
                                }
                                int minimumPart;
                                if (index < minimumParts.length) {
                                    minimumPart = Integer.parseInt(minimumParts[index]);
                                } else {
                                    minimumPart = 0;
                                }
                                if (part < minimumPart) {
                                    older = true;
                                    break;
                                }
                                if (part > minimumPart) {
                                    break;
                                }
                            }
                            supported = !older;
                        }
                    } catch (IllegalArgumentException e) {
                    }
                    if (!supported) {
                        Maker.logErrorChunked(TrackingEvents.logTag(), "Invalid or missing VAST version; is AV tag defined?");
                        WorkerPool reporter = ((AbstractSession) callback).threadPool;
                        String supportedVersion = VmapParser.errorHandler.version;
                        reporter.post(new EmptyResponse());
                        versionSupported = false;
                    }
                    break;
                }
                case "Category":
                    ad.delivery = (String) attributes.get("authority");
                    break;
                case "Extensions":
                    ad.extensionNodes.add(new XmlElement(element, attributes));
                    break;
                case "Pricing": {
                    String model = (String) attributes.get("model");
                    if (model != null) {
                        // Upper-casing makes the model case-insensitive for later use. An absent
                        // model becomes "", which makes the Pricing end reject the element.
                        ad.pricingModel = model.toUpperCase();
                    } else {
                        ad.pricingModel = "";
                    }
                    ad.pricingCurrency = (String) attributes.get("currency");
                    break;
                }
                case "UniversalAdId":
                    creative.idRegistry = (String) attributes.get("idRegistry");
                    break;
                case "Advertiser":
                    ad.advertiserId = (String) attributes.get("id");
                    break;
                default:
                    break;
            }
            RouteDiscovery icon = this.iconState;
            switch (element) {
                case "Linear":
                    // Width 3 selects linear handling for Tracking and Creative end. skipoffset is
                    // kept raw.
                    ad.width = 3;
                    creative.skipOffset = (String) attributes.get("skipoffset");
                    break;
                case "AdParameters": {
                    String xmlEncoded = (String) attributes.get("xmlEncoded");
                    // Created with a null value; AdParameters end fills in the text.
                    creative.interactiveCreative = new VastProperty("AdParameters", null, "xmlEncoded", xmlEncoded);
                    break;
                }
                case "VerificationInfo":
                    ad.vendor = (String) attributes.get("vendor");
                    break;
                case "CreativeExtensions":
                    addNode(new XmlElement(element, attributes));
                    break;
                case "NonLinearAds":
                    ad.width = 4;
                    break;
                case "Icon":
                    // Only non-empty attributes are stored. Storing any of them is what marks the
                    // Icon as open for resource routing.
                    for (String key : (Set<String>) attributes.keySet()) {
                        String value = (String) attributes.get(key);
                        if (!TextUtils.isEmpty(value)) {
                            ((ArrayList) icon.assetCache).add(new VastProperty(key, value));
                        }
                    }
                    break;
                case "InteractiveCreativeFile":
                    addCreativeAttribute("apiFramework", attributes);
                    addCreativeAttribute("type", attributes);
                    // A missing or empty variableDuration is recorded as "false", so the property
                    // is always present for an InteractiveCreativeFile.
                    if (TextUtils.isEmpty((CharSequence) attributes.get("variableDuration"))) {
                        creative.properties.add(new VastProperty("variableDuration", "false"));
                        break;
                    }
                    addCreativeAttribute("variableDuration", attributes);
                    break;
                case "Companion":
                    for (String key : (Set<String>) attributes.keySet()) {
                        addCreativeAttribute(key, attributes);
                    }
                    break;
                case "StaticResource":
                    if (currentCompanion != null) {
                        String fallbackType = (String) attributes.get("creativeType");
                        break;
                    }
                    // Inside an Icon, the creativeType is saved in icon.currentRoute for the
                    // StaticResource end.
                    if (!((ArrayList) icon.assetCache).isEmpty()) {
                        icon.currentRoute = (String) attributes.get("creativeType");
                        break;
                    }
                    creative.creativeType = (String) attributes.get("creativeType");
                    break;
                case "CreativeExtension": {
                    String type = (String) attributes.get("type");
                    if (type == null) {
                        type = "";
                    }
                    // CreativeExtensions of these types are parsed normally. Any other type starts
                    // capture, with the node pushed onto the stack that CreativeExtensions
                    // started.
                    if (!type.contains("com.velnodex") && !type.contains("AdVerifications")) {
                        skipping = true;
                        addNode(new XmlElement(element, attributes));
                    }
                    break;
                }
                case "ExecutableResource":
                    ad.title = (String) attributes.get("apiFramework");
                    ad.advertiser = (String) attributes.get("type");
                    break;
                case "CompanionAds": {
                    // Switches routing to companion handling until CompanionAds ends.
                    ad.width = 2;
                    String required = (String) attributes.get("required");
                    inCompanionAds = true;
                    break;
                }
                case "Tracking":
                    creative.altText = (String) attributes.get("event");
                    // Progress events with a non-empty offset get the offset joined with "-"
                    // through appendStrings. This keeps trackings with different offsets apart in
                    // the tracking map.
                    if ("progress".equals(creative.altText)) {
                        String offset = (String) attributes.get("offset");
                        if (offset != null && !TextUtils.isEmpty(offset)) {
                            creative.altText = SupportUtilsKt.appendStrings(new StringBuilder(), creative.altText, "-", offset);
                        }
                    }
                    break;
                case "Extension": {
                    String type = (String) attributes.get("type");
                    if (type == null) {
                        type = "";
                    }
                    // Same type rule as CreativeExtension. A foreign Extension starts capture on
                    // the extension stack, whose bottom is the Extensions node pushed earlier.
                    if (!type.contains("com.velnodex") && !type.contains("AdVerifications")) {
                        this.inExtension = true;
                        ad.extensionNodes.add(new XmlElement(element, attributes));
                    }
                    break;
                }
                case "JavaScriptResource":
                    ad.title = (String) attributes.get("apiFramework");
                    ad.bitrate = (String) attributes.get("browserOptional");
                    break;
                case "Creative": {
                    creative.adId = (String) attributes.get("adId");
                    creative.id = (String) attributes.get("id");
                    Integer sequence = Clamp.parseIntOrNull((String) attributes.get("sequence"));
                    creative.sequence = sequence != null ? sequence.intValue() : 0;
                    String apiFramework = (String) attributes.get("apiFramework");
                    break;
                }
                case "HTMLResource": {
                    String xmlEncoded = (String) attributes.get("xmlEncoded");
                    boolean encoded;
                    // Only "true" in any case or "1" counts as encoded.
                    if (!"true".equalsIgnoreCase(xmlEncoded) && !"1".equals(xmlEncoded)) {
                        encoded = false;
                    } else {
                        encoded = true;
                    }
                    // The flag goes to the icon when an Icon is open, otherwise to the creative.
                    if (!((ArrayList) icon.assetCache).isEmpty()) {
                        icon.fabricEnabled = encoded;
                        break;
                    }
                    creative.scalable = encoded;
                    break;
                }
                case "NonLinear":
                    for (String key : (Set<String>) attributes.keySet()) {
                        addCreativeAttribute(key, attributes);
                    }
                    break;
                case "IconClickFallbackImage": {
                    // Starts a fallback image whose width and height, when present, become
                    // properties. StaticResource and AltText fill in the rest before it ends.
                    ClickThrough fallback = new ClickThrough(1, false);
                    fallback.items = new ArrayList<>();
                    fallback.resource = null;
                    currentCompanion = fallback;
                    String width = (String) attributes.get("width");
                    if (!TextUtils.isEmpty(width)) {
                        ((ArrayList) currentCompanion.items).add(new VastProperty("width", width));
                    }
                    String height = (String) attributes.get("height");
                    if (!TextUtils.isEmpty(height)) {
                        ((ArrayList) currentCompanion.items).add(new VastProperty("height", height));
                    }
                    break;
                }
                default:
                    break;
            }
        } else {
            // Capture mode: every start tag is pushed as a node, onto the extension stack or
            // through addNode, so the subtree is kept whole.
            if (inExtension) {
                ad.extensionNodes.add(new XmlElement(element, attributes));
                return;
            }
            if (skipping) {
                addNode(new XmlElement(element, attributes));
            }
        }
    }

    /**
     * Always replaces currentText, so when text arrives in several chunks, only the last chunk
     * before endElement is used.
     */
    public final void characters(String characters) {
        this.currentText = characters;
        // In capture mode, non-blank text is trimmed onto the node on top of the active stack.
        // Whitespace between tags is ignored.
        if ((this.inExtension || skipping) && !TextUtils.isEmpty(characters.trim())) {
            List nodes;
            if (this.inExtension) {
                nodes = adState.extensionNodes;
            } else if (adState.width == 2 && inCompanionAds) {
                nodes = creativeState.companionNodes;
            } else {
                nodes = creativeState.pendingNodes;
            }
            if (!nodes.isEmpty()) {
                ((XmlElement) nodes.get(nodes.size() - 1)).text = this.currentText.trim();
            }
        }
    }

    /**
     * Moves the top node off the chosen stack. With keepParent the node becomes a child of the
     * node now on top, so the stack must hold at least two nodes. Without it, the node is the
     * finished root and is stored in ad.extension, creative.companionResource or
     * creative.creativeExtensions, chosen by the same routing as addNode. The routing reads
     * inCompanionAds at pop time, so it must match the routing used when the node was pushed.
     */
    public final void popNode(boolean inExtensions, boolean keepParent) {
        AdBuilder creative = this.creativeState;
        AdParseState ad = this.adState;
        List nodeList;
        if (inExtensions) {
            nodeList = ad.extensionNodes;
        } else if (ad.width == 2 && inCompanionAds) {
            nodeList = creative.companionNodes;
        } else {
            nodeList = creative.pendingNodes;
        }
        // Requires a non-empty stack, and with keepParent at least two nodes. After removing index
        // size - 1, index size - 2 is the new top; with three nodes, the node at index 2 becomes a
        // child of the node at index 1.
        int size = nodeList.size();
        int lastIndex = size - 1;
        XmlElement node = (XmlElement) nodeList.get(lastIndex);
        nodeList.remove(lastIndex);
        if (keepParent) {
            ((XmlElement) nodeList.get(size - 2)).children.add(node);
            return;
        }
        if (inExtensions) {
            ad.extension = node;
            return;
        }
        if (ad.width == 2 && inCompanionAds) {
            creative.companionResource = node;
            return;
        }
        creative.creativeExtensions = node;
    }

    /**
     * A missing or empty attribute value is not recorded, so properties only hold non-empty
     * values.
     */
    public final void addCreativeAttribute(String attribute, HashMap attributes) {
        String value = (String) attributes.get(attribute);
        if (!TextUtils.isEmpty(value)) {
            creativeState.properties.add(new VastProperty(attribute, value));
        }
    }
}
