/*
 * Mutable scratch record that collects the values read for one ad while a VAST document is parsed.
 * The collection fields start empty, so values can be added without null checks.
 * VerificationInfo's constructor reads vendor, verificationParams, verificationEvents and
 * verificationResources from it. It keeps the two collections by reference, so later changes to
 * this state show up in that VerificationInfo.
 */
package ad.session;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import lineage.Lineage;

public final class AdParseState {
    public Lineage adParams;
    public JSONObject json;
    public int width;
    public AdContext context;
    public int height;
    public int sequence;
    public int segments;
    public String id;
    public String delivery;
    public int index;
    public String bitrate;
    public String type;
    public String apiFramework;
    public String description;
    public String title;
    public String url;
    public String mimeType;
    public XmlElement extension;
    public TrackingEvent lastAd;
    public TrackingEvent firstAd;
    public String vendor;
    public String clickThrough;
    public String advertiser;
    public String trackingUrl;
    public String verificationParams;
    public String adInstanceId;
    public String adSystemVersion;
    public String advertiserId;
    public String pricingModel;
    public String pricingCurrency;
    public String surveyType;
    public ArrayList extensionNodes = new ArrayList();
    public LinearCreative creative;
    public ArrayList mediaFiles = new ArrayList();
    public ArrayList impressions = new ArrayList();
    public HashMap eventHandlers = new HashMap();
    public ArrayList errors = new ArrayList();
    public HashMap verificationEvents = new HashMap();
    public ArrayList verificationResources = new ArrayList();
    public ArrayList companions = new ArrayList();
    public ArrayList tracking = new ArrayList();
}
