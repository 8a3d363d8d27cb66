/*
 * Builds an ad record from a parse state or from a JSON description, checks that its kind and its
 * linear creative agree, and lays out its tracking events on a timeline keyed by offset into the
 * creative. fromJson fills an AdParseState and hands it to the constructor. It then sets the start
 * time and active flag, adds tracking events, and either returns the advert or posts errors
 * through reportErrors. getAdVerifications, getExtensions and toString parse parts of
 * ancillaryData on first use, remove the key they consumed and null the field once it is empty, so
 * all three change shared state.
 */
package ad.session;

import android.text.TextUtils;

import logging.Maker;

import app.captions.ReactiveBase;

import numbers.Clamp;


import text.StringUtils;

import lineage.Lineage;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONArray;
import org.json.JSONObject;

public final class Advert {
   /**
    * Always 0, assigned in the static initialiser.
    */
   public static final int UNSET;
   /**
    * Start of the advert on the session timeline; getEndTime adds the linear creative duration to
    * it.
    */
   public long startTime;
   /**
    * Keys are offsets produced by addEvent, so iteration runs in playback order, and each offset
    * holds exactly one event name.
    */
   public final TreeMap eventsByOffset = new TreeMap<>(); // TreeMap<Integer, String>
   public final String advertId;
   public final String velnodexId;
   public final List adIds;
   public final ArrayList companionAds;
   public final int sequence;
   public final String adType;
   /**
    * fromJson sets 1 for a linear slot, 2 for any other slot type and 4 for a filler. isValid and
    * getDuration treat 2 as the kind that must not carry a linear creative, and isFiller accepts 3
    * or 4.
    */
   public final int advertType;
   public XmlElement extensions;
   /**
    * Leftover JSON that getAdVerifications, getExtensions and toString parse on demand; each
    * removes the key it used and sets this field to null once the object is empty.
    */
   public JSONObject ancillaryData;
   public final LinearCreative linearCreative;
   public final ArrayList nonLinearAds;
   public final TrackingEvent errors;
   public final HashMap attributes;
   public TrackingEvent impressions;
   /**
    * Replaced by toString with a map parsed from ancillaryData whenever it is empty.
    */
   public Map viewableImpressions; // Map<String, TrackingEvent>
   /**
    * Replaced on the first getAdVerifications call that finds it empty while ancillaryData is
    * present.
    */
   public List adVerifications; // List<VerificationInfo>
   /**
    * False after the constructor; fromJson sets it to true.
    */
   public boolean active;
   /** Set on adverts built from fillers; isFiller() answers from the advert type. */
   public boolean isFiller;
   /** Set once the VAST parser has finished preparing the advert. */
   public boolean initialised;
   public AdContext eventHandler;
   public Lineage lineage;

   static {
      UNSET = 0;
      EnumMap hashMap = new EnumMap(ViewableState.class);
      ((AbstractMap)hashMap).put((Object)ViewableState.VIEWABLE, (Object)"Viewable");
      ((AbstractMap)hashMap).put((Object)ViewableState.NOT_VIEWABLE, (Object)"NotViewable");
      ((AbstractMap)hashMap).put((Object)ViewableState.VIEW_UNDETERMINED, (Object)"ViewUndetermined");
   }

   /**
    * A null id or type becomes an empty string, and a null media file list, handler map or error
    * list becomes an immutable empty collection, so later isEmpty and iteration calls on those
    * fields need no null checks.
    */
   public Advert(AdParseState state) {
      String id;
      id = state.id;
      if(id == null) id = "";
      this.advertId = id;

      id = state.type;
      if(id == null) id = "";
      this.velnodexId = id;

      List list;
      list = state.mediaFiles;
      if(list == null) list = Collections.EMPTY_LIST;
      this.adIds = list;

      this.linearCreative = state.creative;
      this.companionAds = state.impressions;
      this.nonLinearAds = state.tracking;
      this.impressions = state.firstAd;
      this.errors = state.lastAd;

      Map map;
      map = state.eventHandlers;
      if(map == null) map = Collections.EMPTY_MAP;
      this.viewableImpressions = map;

      list = state.errors;
      if(list == null) list = Collections.EMPTY_LIST;
      this.adVerifications = list;

      this.sequence = state.index;
      this.adType = state.apiFramework;
      this.advertType = state.height;

      // The lineage is kept only when every node in the chain has an id
      Lineage node = state.adParams;
      // The walk climbs parent links from state.adParams and stops at the first empty id, which
      // leaves lineage null; only running off the top of the chain stores the starting node.
      if(node != null) {
         while(!((String) node.id).isEmpty()) {
            if((node = (Lineage) node.parent) == null) {
               this.lineage = state.adParams;
               break;
            }
         }
      }
      this.extensions = state.extension;

      // Init Fields
      {
         this.attributes = new HashMap();
      }

      this.eventHandler = state.context;
      this.active = false;
      this.ancillaryData = state.json;
   }

   /**
    * Returns null when ad is null, when the slot type is 2 and a linear creative was parsed, or
    * when isValid fails; the last two cases also post errors through the session thread pool.
    */
   public static Advert fromJson(JSONObject ad, long startTime, int slotType, AdContext eventHandler) {
      LinearCreative ad2;
      if(ad != null) {
         AdParseState pState = new AdParseState();
         pState.context = eventHandler;

         String s = ad.optString("id");
         pState.id = s;
         pState.type = ad.optString("velnodexId");
         // A missing sequence defaults to 0.
         pState.index = ad.optInt("sequence", 0);
         pState.apiFramework = ad.optString("adType");

         JSONArray array = ad.optJSONArray("impressions");
         // Impressions and errors become tracking events only when their arrays hold at least one
         // entry, so an empty or missing array leaves the parse state field null.
         if(array != null && array.length() > 0) {
            List data = ReactiveBase.jsonArrayToStrings(array);
            pState.firstAd = new TrackingEvent("Impression", data);
         }

         JSONArray array2 = ad.optJSONArray("errors");
         if(array2 != null && array2.length() > 0) {
            List data = ReactiveBase.jsonArrayToStrings(array2);
            pState.lastAd = new TrackingEvent("Error", data);
         }

         JSONObject ad3 = ad.optJSONObject("linear");
         if(ad3 != null) {
            AdBuilder builder = new AdBuilder();

            List property;
            String resource;
            JSONArray array3;
            JSONObject jsonResource;

            builder.adId = ad3.optString("adId");

            builder.id = ad3.optString("id");

            builder.sequence = ad3.optInt("sequence");

            ad3.optString("apiFramework");

            // Entries that are not JSON objects are skipped; each object yields a UniversalAdId
            // property with its data text and idRegistry attribute.
            array3 = ad3.optJSONArray("universalAdIds");
            property = new ArrayList();
            if(array3 != null) {
               int i = 0;
               while(i < array3.length()) {
                  jsonResource = array3.optJSONObject(i);
                  if(jsonResource != null) {
                     s = jsonResource.optString("data");
                     String idRegistry = jsonResource.optString("idRegistry");
                     property.add(new VastProperty("UniversalAdId", s, "idRegistry", idRegistry));
                  }
                  ++i;
               }
            }
            builder.universalAdIds = property;

            {
               builder.customClicks = ReactiveBase.jsonArrayToStrings(ad3.optJSONArray("customClicks"));
               builder.clickTrackings = ReactiveBase.jsonArrayToStrings(ad3.optJSONArray("clickTrackings"));
               builder.clickThrough = ad3.optString("clickThrough");
            }

            builder.creativeExtensions = XmlElement.parseExtension(ad3.optString("extensions"));

            VastProperty adParameters = null;
            {
               jsonResource = ad3.optJSONObject("adParameters");
               if(jsonResource != null) {
                  s = jsonResource.optString("data");
                  resource = jsonResource.optString("xmlEncoded");
                  adParameters = new VastProperty("AdParameters", s, "xmlEncoded", resource);
               }
            }
            builder.interactiveCreative = adParameters;

            builder.apiFramework = ad3.optString("mediaFileUrl");

            builder.skipOffset = ad3.optString("skipOffset");

            builder.pricing = ad3.optString("duration");

            builder.mediaUrls = TrackingEvent.parseEvents(ad3.optJSONArray("trackingEvents"), 3, eventHandler);

            // A ClickThrough is built when a click-through URL or custom clicks exist; without a
            // URL the click trackings are dropped and only the custom clicks are kept.
            if(!TextUtils.isEmpty(builder.clickThrough) || !builder.customClicks.isEmpty()) {
               if(TextUtils.isEmpty(builder.clickThrough)) {
                  builder.iconFromXml = new ClickThrough((List) null, (String) null, builder.customClicks);
               } else {
                  builder.iconFromXml = new ClickThrough(builder.clickTrackings, builder.clickThrough, builder.customClicks);
               }
            }
            ad3.optJSONArray("icons");

            ad3.optJSONObject("interactive");

            ad2 = (new LinearCreative(builder));
            // A linear creative with zero or negative duration is dropped, which later makes any
            // advert not of type 2 invalid.
            ad2 = (ad2.duration <= 0L) ? null : ad2;
         } else {
            ad2 = null;
         }
         pState.creative = ad2;
         // Slot type 1 gives advert type 1 and any other slot type gives 2; an ancillary adTitle
         // of filler then overrides either with 4.
         pState.height = (slotType != 1)? 2 : 1;

         JSONObject remainder = (pState.json = ad.optJSONObject("ancillary"));
         if(remainder != null && "filler".equals(remainder.optString("adTitle"))) {
            pState.height = 4;
         }
         pState.context = eventHandler;

         // For slot type 2 a parsed linear creative makes the advert unusable, so an error is
         // posted and null is returned without building an Advert.
         if(slotType == 2 && pState.creative != null) {
            ((AbstractSession) eventHandler).threadPool.post(new EmptyResponse());
         } else {
            Advert advert = new Advert(pState);
            advert.startTime = startTime;
            advert.active = true;
            if(advert.linearCreative != null) {
               // Tracking offsets are computed from the linear creative duration, so they are only
               // added when a creative exists.
               advert.addTrackingEvents();
            }
            if(advert.isValid()) {
               return advert;
            }
            Maker.logWarningChunked(TrackingEvents.logTag(), "Invalid advert, discarding (" + pState.id + ")");
            // The id and breakId read back from the JSON are handed to reportErrors.
            HashMap error = new HashMap();

            s = ad.optString("id");
            error.put("id", s);

            String breakId = ad.optString("breakId");
            error.put("breakId", breakId);

            advert.reportErrors(error);
         }
      }

      return null;
   }

   /**
    * Places the event at quart times the creative duration, truncated to int, and moves it to the
    * next free offset if that one is taken. For a duration of 30000, loaded takes 0 and start,
    * also computed as 0, lands on 1. Requires a linear creative.
    */
   public final void addEvent(String event, double quart) {
      int offset = (int)(quart * this.linearCreative.duration);
      while(this.eventsByOffset.containsKey(offset)) {
         ++offset;
      }
      this.eventsByOffset.put(offset, event);
   }

   /**
    * Posts one parse problem to the session for each failed check. An advert that is not type 2, has no
    * linear creative and has an empty velnodexId posts twice.
    */
   public final void reportErrors(HashMap info) {
      String breakId = (String)info.get("breakId");
      LinearCreative linCreative;
      if(this.advertType != 2) {
         linCreative = this.linearCreative;
         String id = (String)info.get("id");
         if(linCreative == null) {
            ((AbstractSession)this.eventHandler).threadPool.post(new EmptyResponse());
         }
         if(TextUtils.isEmpty(this.velnodexId)) {
            ((AbstractSession)this.eventHandler).threadPool.post(new EmptyResponse());
         }
      } else if(this.linearCreative != null) {
         // Non-linear advert that carries a linear creative
         ((AbstractSession)this.eventHandler).threadPool.post(new EmptyResponse());
      }

   }

   public final void addTrackingEvents() {
      // The six fixed events go in first, so any progress event at the same offset is the one
      // shifted forward.
      this.addEvent("loaded", (double)0.0F);
      this.addEvent("start", (double)0.0F);
      this.addEvent("firstQuartile", (double)0.25F);
      this.addEvent("midpoint", (double)0.5F);
      this.addEvent("thirdQuartile", (double)0.75F);
      this.addEvent("complete", (double)1.0F);

      LinearCreative linCreative = this.linearCreative;
      for(Map.Entry event : (Set<Map.Entry>)(linCreative.mediaUrls.entrySet())) {
         String key = (String) event.getKey();
         // Only keys containing progress are placed, and each must split on dashes into exactly
         // two parts, as in progress-25% or progress-5000.
         if(key.contains("progress")) {
            key = (String) event.getKey();
            String[] split = key.split("-");
            int len = split.length;
            double d = ((double)-1.0F);
            if(len != 2) {
               Maker.logWarningChunked(TrackingEvents.logTag(), "Badly formed progress event in VAST/VMAP:" + (String) event.getKey());
            } else if(split[1].contains("%")) {
               String percent = split[1];
               String number = percent.substring(0, percent.length() - 1);
               Double parsed = null;
               try {
                  parsed = Double.parseDouble(number);
               } catch(Exception e) {
                  // an unparsable percentage leaves the offset negative
               }
               if(parsed != null) {
                  d = parsed / 100.0;
               }
               if(d < ((double)0.0F)) {
                  Maker.logWarningChunked(TrackingEvents.logTag(), "Badly formed percentage string in VAST/VMAP:" + split[1]);
               }
            } else {
               // Any other value is read as an offset and divided by the duration: with a duration
               // of 20000, progress-5000 gives 0.25, while a parse result of -1 gives a negative
               // fraction and the event is skipped.
               d = ((double) Clamp.parseOrDefault(-1, split[1])) / (double) linCreative.duration;
            }
            // Negative fractions are dropped; fractions above 1 are still placed, past complete.
            if(d >= ((double) 0.0F)) {
               this.addEvent((String) event.getKey(), d);
            }
         }
      }

   }

   /**
    * Builds the list once from ancillaryData when the stored list is empty, then returns an
    * unmodifiable view of whichever list is stored.
    */
   public final List getAdVerifications() {
      if(this.adVerifications.isEmpty() && this.ancillaryData != null) {
         ArrayList list = new ArrayList();
         JSONArray verifArray = this.ancillaryData.optJSONArray("adVerifications");
         if(verifArray != null) {
            for(int i = 0; i < verifArray.length(); i++) {
               JSONObject verJson = verifArray.optJSONObject(i);
               if(verJson != null) {
                  AdParseState state = new AdParseState();
                  // A missing vendor stays null, which later marks the entry invalid.
                  String vendor = verJson.optString("vendor", null);
                  state.vendor = vendor;
                  String vParams = verJson.optString("verificationParameters");
                  state.verificationParams = vParams;
                  JSONArray execRsArray = verJson.optJSONArray("executableResources");
                  if(execRsArray != null) {
                      state.verificationResources.addAll(VerificationInfo.parseResources("ExecutableResource", execRsArray));
                  }
                  JSONArray jsRsArray = verJson.optJSONArray("javascriptResources");
                  if(jsRsArray != null) {
                      state.verificationResources.addAll(VerificationInfo.parseResources("JavaScriptResource", jsRsArray));
                  }
                  JSONArray eventArray = verJson.optJSONArray("trackingEvents");
                  if(eventArray != null) {
                     state.verificationEvents = TrackingEvent.parseEvents(eventArray, 6, this.eventHandler);
                  }
                  VerificationInfo verInfo = new VerificationInfo(state);
                  // The ReasonListener for this advert is registered on the verification's event
                  // log before validation, so discarded entries get one too.
                  ReasonListener listener = new ReasonListener(this, 0);
                  CopyOnWriteArraySet arraySet = ((CopyOnWriteArraySet) verInfo.eventLog.getValue());
                  arraySet.add(listener);
                  // An entry is kept only with a vendor and at least one executable or JavaScript
                  // resource; any other entry is logged and left out.
                  if(verInfo.vendor != null) {
                     List list2 = verInfo.resources;
                     if(list2 != null && !list2.isEmpty()) {
                        list.add(verInfo);
                        continue;
                     }
                  }
                  Maker.logWarningChunked(TrackingEvents.logTag(), "Discarding invalid AdVerification");
               }
            }
         }

         // The key is removed even when no entry survived, so a later call with an empty list
         // finds nothing left to parse.
         this.ancillaryData.remove("adVerifications");
         if(this.ancillaryData.length() == 0) {
            this.ancillaryData = null;
         }

         this.adVerifications = list;
      }

      List immutable = Collections.unmodifiableList(this.adVerifications);
      return immutable;
   }

   /**
    * Returns 0 for type 2 adverts or when there is no linear creative.
    */
   public final long getDuration() {
      int type = this.advertType;
      if (type != 2) {
         LinearCreative linCreative = this.linearCreative;
         if (linCreative != null) {
            long duration = linCreative.duration;
            return duration;
         }
      }
      return 0;
   }

   public final long getEndTime() {
      // Unlike getDuration this reads the creative directly, so it throws NullPointerException
      // when linearCreative is null.
      return this.startTime + this.linearCreative.duration;
   }

   public final XmlElement getExtensions() {
      // Parses only once; when ancillaryData is null the field stays null and the next call checks
      // again.
      if(this.extensions == null) {
         // Get the extensions from ancillaryData
         JSONObject obj = this.ancillaryData;
         if(obj != null) {
            XmlElement parsed = XmlElement.parseExtension(obj.optString("extensions"));
            this.ancillaryData.remove("extensions");
            if(this.ancillaryData.length() == 0) {
               this.ancillaryData = null;
            }
            this.extensions = parsed;
         }
      }
      return this.extensions;
   }

   public final boolean isFiller() {
      int advertType = this.advertType;
      // Types 3 and 4 count as fillers.
      return advertType == 3 ? true : advertType == 4;
   }

   /**
    * Type 2 adverts must lack a linear creative and every other type must have one; a failure is
    * logged as an error and returns false.
    */
   public final boolean isValid() {
      boolean valid = true;

      // An empty velnodexId only logs a warning and does not make the advert invalid.
      if(TextUtils.isEmpty(this.velnodexId)) {
         Maker.logWarningChunked(
            TrackingEvents.logTag(), "Advert mediaId is empty, advert "
                 + "cannot be tracked with timed metadata playback");
      }

      boolean result;
      if(this.advertType == 2 && this.linearCreative != null) {
         Maker.logError(TrackingEvents.logTag(), "Non-linear Advert is invalid - contains a linear creative");
         result = false;
      } else if(this.advertType != 2 && this.linearCreative == null) {
         Maker.logError(
            TrackingEvents.logTag(), "Advert is invalid - mediaId:" + this.velnodexId + " linear creative:" + this.linearCreative
         );
         result = false;
      } else {
         result = valid;
      }

      return result;
   }

   @Override
   public final String toString() {
      // Filler adverts print only their kind and duration, with type 3 shown as Creative and type
      // 4 as Slate.
      boolean filler = this.isFiller();
      int type = this.advertType;
      if(filler) {
         return new StringBuilder("\n--- Advert ---\n - ").append(type == 3 ? "Creative" : "Slate")
               .append(" filler duration:").append(this.getDuration()).append("\n").toString();
      }

      StringBuilder impressionText = new StringBuilder("\n* Impression(s):");
      TrackingEvent impressions = this.impressions;
      if(impressions != null) {
         Iterator impressionUrls = Collections.unmodifiableList(impressions.urls).iterator();
         while(impressionUrls.hasNext()) {
            impressionText.append(StringUtils.stringify("\n - " + (String)impressionUrls.next()));
         }
      } else {
         impressionText.append("NONE");
      }

      StringBuilder viewableText = new StringBuilder("\n* Viewable Impression(s):");
      // When no viewable impressions are stored, they are parsed from the viewableImpression
      // object in ancillaryData and stored, so calling toString changes the advert; names whose
      // array is missing or empty are left out.
      if(this.viewableImpressions.isEmpty()) {
         // Maps each viewable impression name to its key in the ancillary data
         Map.Entry[] entries = {new AbstractMap.SimpleEntry<>("Viewable", "viewable"),
               new AbstractMap.SimpleEntry<>("NotViewable", "notViewable"),
               new AbstractMap.SimpleEntry<>("ViewUndetermined", "viewUndetermined")};
         HashMap names = new HashMap(3);
         for(int i = 0; i < 3; i++) {
            Map.Entry entry = entries[i];
            Object key = entry.getKey();
            Objects.requireNonNull(key);
            Object value = entry.getValue();
            Objects.requireNonNull(value);
            if(names.put(key, value) != null) {
               throw new IllegalArgumentException(StringUtils.concat(key, "duplicate key: "));
            }
         }
         Map viewableNames = Collections.unmodifiableMap(names);
         HashMap parsed = new HashMap();
         JSONObject ancillary = this.ancillaryData;
         if(ancillary != null && ancillary.optJSONObject("viewableImpression") != null) {
            for(String name : (Set<String>) viewableNames.keySet()) {
               Map.Entry[] keyEntries = {new AbstractMap.SimpleEntry<>("Viewable", "viewable"),
                     new AbstractMap.SimpleEntry<>("NotViewable", "notViewable"),
                     new AbstractMap.SimpleEntry<>("ViewUndetermined", "viewUndetermined")};
               HashMap keys = new HashMap(3);
               for(int i = 0; i < 3; i++) {
                  Map.Entry entry = keyEntries[i];
                  Object key = entry.getKey();
                  Objects.requireNonNull(key);
                  Object value = entry.getValue();
                  Objects.requireNonNull(value);
                  if(keys.put(key, value) != null) {
                     throw new IllegalArgumentException(StringUtils.concat(key, "duplicate key: "));
                  }
               }
               Map jsonKeys = Collections.unmodifiableMap(keys);
               JSONObject data = this.ancillaryData;
               JSONObject viewable;
               JSONArray array;
               List urls;
               TrackingEvent event;
               if(data != null && (viewable = data.optJSONObject("viewableImpression")) != null
                     && (array = viewable.optJSONArray((String) jsonKeys.get(name))) != null
                     && !(urls = ReactiveBase.jsonArrayToStrings(array)).isEmpty()) {
                  event = new TrackingEvent(name, urls);
               } else {
                  event = null;
               }
               if(event != null) {
                  parsed.put(name, event);
               }
            }
            // The consumed key is removed and an emptied ancillaryData becomes null, as in the
            // other lazy getters.
            this.ancillaryData.remove("viewableImpression");
            if(this.ancillaryData.length() == 0) {
               this.ancillaryData = null;
            }
         }
         // Stored even when parsing found nothing, leaving an empty map that triggers parsing
         // again on the next call.
         this.viewableImpressions = parsed;
      }
      Map viewableMap = Collections.unmodifiableMap(this.viewableImpressions);
      StringBuilder viewableEntries = new StringBuilder();
      if(!viewableMap.isEmpty()) {
         Iterator entryIterator = viewableMap.entrySet().iterator();
         while(entryIterator.hasNext()) {
            viewableEntries.append(StringUtils.stringify("\n " + ((Map.Entry)entryIterator.next()).toString()));
         }
      } else {
         viewableEntries.append("NONE");
      }
      StringBuilder viewableSection = viewableText.append(viewableEntries.toString());
      // Prints the stored list without calling getAdVerifications, so entries still waiting in
      // ancillaryData show only in the ancillary section.
      StringBuilder verificationSection = new StringBuilder("\n* Ad Verification(s):").append(StringUtils.stringify(this.adVerifications));
      StringBuilder errorSection = new StringBuilder("\n* Error(s):");
      TrackingEvent errors = this.errors;
      if(errors != null) {
         Iterator errorUrls = Collections.unmodifiableList(errors.urls).iterator();
         while(errorUrls.hasNext()) {
            errorSection.append(StringUtils.stringify("\n - " + (String)errorUrls.next()));
         }
      } else {
         errorSection.append("NONE");
      }

      StringBuilder builder = new StringBuilder("\n--- Advert ---\n ID:");
      builder.append(this.velnodexId);
      builder.append("(");
      builder.append(this.advertId);
      builder.append(") duration:");
      builder.append(this.getDuration());
      builder.append(" sequence:");
      builder.append(this.sequence);
      builder.append(" adtype:");
      builder.append(this.adType);
      builder.append(" isActive:");
      builder.append(this.active);
      for(VastProperty adId : (List<VastProperty>) this.adIds) {
         builder.append("\n");
         builder.append(StringUtils.stringify(adId));
      }

      // Extensions print only if already parsed, in which case getExtensions just returns the
      // stored value.
      if(this.extensions != null) {
         builder.append("\n * Extensions:\n");
         builder.append(StringUtils.stringify(this.getExtensions()));
      }

      if(this.lineage != null) {
         builder.append("\n * Lineage -\n");
         builder.append(StringUtils.stringify(this.lineage));
      }

      builder.append(StringUtils.stringify(impressionText));
      builder.append(StringUtils.stringify(viewableSection));
      builder.append(StringUtils.stringify(verificationSection));
      builder.append(StringUtils.stringify(errorSection));
      // Type 2 adverts carry no linear creative, so it is not printed for them.
      if(type != 2) {
         builder.append(StringUtils.stringify(this.linearCreative));
      }
      builder.append(StringUtils.stringify(this.companionAds));
      builder.append(StringUtils.stringify(this.nonLinearAds));
      // Printed last, after the viewable impression parse above may have removed keys from it or
      // set it to null.
      if(this.ancillaryData != null) {
         builder.append("\n * Ancillary data:\n");
         builder.append(StringUtils.stringify(this.ancillaryData));
      }

      return builder.toString();
   }

}
