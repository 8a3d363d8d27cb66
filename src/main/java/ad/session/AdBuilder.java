package ad.session;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A transient collection of parsed values from which the creative objects are constructed.
 */
public final class AdBuilder {
    /**
     * Base attributes, see {@link Creative}
     */
    public String id, adId;
    public int sequence;
    public String adSystem, adTitle;
    public List verifications = new ArrayList<>();

    public List universalAdIds = new ArrayList<>();
    public ArrayList elements = new ArrayList<>();
    public ArrayList industryIcons = new ArrayList<>();
    public ArrayList companionResources = new ArrayList<>();
    public ArrayList mediaFiles = new ArrayList<>();
    public String pricing;
    public XmlElement creativeExtensions;
    public HashMap mediaUrls = new HashMap<>();
    public TrackingEvent icon;

    /**
     * Parsed tracking events
     */
    public ArrayList tracking = new ArrayList<>();
    public String apiFramework, clickThrough, skipOffset;
    public List customClicks = new ArrayList<>();
    public List clickTrackings = new ArrayList<>();
    public ClickThrough iconFromXml;
    public VastProperty interactiveCreative;
    /**
     * Linear properties that have been parsed
     */
    public String mediaFile, altText, adParameters;

    /**
     * Companion properties that have been parsed
     */
    public ArrayList properties = new ArrayList<>();


    public ArrayList eventHandlers = new ArrayList<>();
    public ArrayList companionNodes = new ArrayList<>();
    public ArrayList pendingNodes = new ArrayList<>();
    public ArrayList interactiveCreatives = new ArrayList<>();
    public String idRegistry, creativeType;

    /**
     * errors is final and never reset, so it gathers errors across every creative built with this
     * builder.
     */
    public final ArrayList errors = new ArrayList<>();

    /**
     * Static companion ad properties
     */
    public XmlElement companionResource;
    public boolean scalable;
    public String verificationVendor;

    /**
     * Clears the per-creative attributes so that the builder can be reused for the next creative.
     */
    public void reset() {
        // Collections get new instances rather than being cleared, so creatives that kept the old
        // references keep their contents. id, adId, sequence, adSystem, universalAdIds, elements
        // and creativeExtensions are not reset and carry over unless set again.
        adTitle = null;
        verifications = new ArrayList<>();
        industryIcons = new ArrayList<>();
        companionResources = new ArrayList<>();
        mediaFiles = new ArrayList<>();
        pricing = null;
        mediaUrls = new HashMap<>();
        icon = null;
        tracking = new ArrayList<>();
        apiFramework = null;
        clickThrough = null;
        skipOffset = null;
        customClicks = new ArrayList<>();
        clickTrackings = new ArrayList<>();
        iconFromXml = null;
        interactiveCreative = null;
        mediaFile = null;
        altText = null;
        scalable = false;
        adParameters = null;
        companionResource = null;
        verificationVendor = null;
        properties = new ArrayList<>();
        eventHandlers = new ArrayList<>();
    }
}
