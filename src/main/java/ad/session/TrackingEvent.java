/*
 * Represents a named tracking event, with the beacon URLs to call for it and a label and value
 * that default to empty. parseEvents turns a JSON array of objects with event and url fields into
 * a map of TrackingEvents. It filters names by the exclusion flags, drops invalid URLs and merges
 * URLs that share a key. The copy constructor gives the copy its own URL list.
 */
package ad.session;

import android.text.TextUtils;

import logging.Maker;
import types.HeaderTypes;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class TrackingEvent {

   public String label;
   public String value;
   public final ArrayList<String> urls;
   public final String eventName;

   public TrackingEvent(String event, List url) {
      this.eventName = event;
      // Copies the given list; a null list throws NullPointerException.
      this.urls = new ArrayList<>(url);
      this.label = "";
      this.value = "";
   }

   public TrackingEvent(String event, String url, String label, String value) {
      this.eventName = event;
      this.urls = new ArrayList<>();
      urls.add(url);

      // A null label or value is stored as "".
      this.label = label == null ? "" : label;
      this.value = value == null ? "" : value;
   }

   public TrackingEvent(TrackingEvent other) {

      this.eventName = other.eventName;
      this.urls = new ArrayList<>(other.urls);
      this.label = other.label;
      this.value = other.value;
   }

   /**
    * A null array yields an empty map. Otherwise each entry either creates an event, adds its URL
    * to an existing event, or is logged and discarded.
    */
   public static HashMap parseEvents(JSONArray events, int exclusions, AdContext policy) {

      if (events == null) {
         return new HashMap();
      }

      String progress = "progress";
      HashMap eventMap = new HashMap();
      for (int i = 0; i < events.length(); i++) {
         JSONObject eventObj = events.optJSONObject(i);
         String url = eventObj.optString("url");

         // Any name containing "progress" is filtered and named as "progress" but keyed by its
         // full name. For example, "progress-25" gets its own entry whose eventName is "progress".
         boolean progressType = eventObj.optString("event").contains("progress");
         String key = eventObj.optString("event");
         String event = eventObj.optString("event");
         if (progressType) {
            event = progress;
         }

         // Only the first branch that applies runs. Flag 3 maps names outside TRACKING_EVENTS,
         // other than progress, through EVENT_ALIASES, and flag 4 does the same for names outside
         // AD_EVENTS. Flag 2 drops names outside CREATIVE_VIEW_EVENTS. Flags 1 and 5 drop names
         // outside BREAK_EVENTS and INTERACTIVE_EVENTS. An alias with no mapping becomes null and
         // is discarded later.
         if (HeaderTypes.matches(exclusions, 3) && !Arrays.asList(AppContext.TRACKING_EVENTS).contains(event) && !progress.equals(event)) {
            event = (String) AppContext.EVENT_ALIASES.get(event);
         } else if (HeaderTypes.matches(exclusions, 4) && !Arrays.asList(AppContext.AD_EVENTS).contains(event)) {
            event = (String) AppContext.EVENT_ALIASES.get(event);
         } else if (!HeaderTypes.matches(exclusions, 2) || Arrays.asList(AppContext.CREATIVE_VIEW_EVENTS).contains(event)) {
            if (HeaderTypes.matches(exclusions, 1) && !Arrays.asList(AppContext.BREAK_EVENTS).contains(event)) {
               event = null;
            } else if (HeaderTypes.matches(exclusions, 5) && !Arrays.asList(AppContext.INTERACTIVE_EVENTS).contains(event)) {
               event = null;
            }
         } else {
            event = null;
         }

         try {
            // Building the URL only validates it. An unparsable URL is logged, an EmptyResponse is
            // posted to the session's thread pool and the entry is skipped; this requires policy
            // to be an AbstractSession.
            new URL(url);
         } catch (MalformedURLException error) {
            // Url is not valid, discard and continue with next
            Maker.logWarningChunked(AppContext.tag(), "Discarding invalid tracking URL " + url);
            ((AbstractSession) policy).threadPool.post(new EmptyResponse());
            continue;
         }

         // The lookup uses the same key as the put, so repeats add up. For example, two "start"
         // objects give one TrackingEvent with two URLs.
         TrackingEvent holder = (TrackingEvent) eventMap.get(progressType ? key : event);
         if (holder == null && !TextUtils.isEmpty(event)) {
            TrackingEvent trackingEvent = new TrackingEvent(event, url, "", "");
            eventMap.put(progressType ? key : event, trackingEvent);
         } else if (holder != null) {
            holder.addUrl(url);
         } else {
            Maker.logWarningChunked(AppContext.tag(), "Discarding invalid event : " + event);
         }
      }

      return eventMap;
   }

   public final void addUrl(String newUrl) {
      this.urls.add(newUrl);
   }

   @Override
   public final String toString() {

      StringBuilder builder = new StringBuilder("Event:");
      builder.append(this.eventName);

      // For example, an event with URLs a and b prints "Event:start", then "\n - Url:a" and "\n -
      // Url:b".
      for (String url : this.urls) {
         builder.append("\n - Url:");
         builder.append(url);
      }

      return builder.toString();
   }
}
