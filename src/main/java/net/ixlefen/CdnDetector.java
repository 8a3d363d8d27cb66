/*
 * Works out which CDN served a URL, plus the edge node and cache status it reported, and pushes
 * the result into waiting event handlers. A static registry maps provider names to definitions,
 * each a list of header rules (kind, header name, regex) with an optional cache status classifier.
 * fetchHeaders sends a request whose response reaches parseHeaders through ResponseHeaderListener.
 * parseHeaders runs each rule over each header via parseHeaderValue, which fills host, type,
 * vendor and cacheStatus, then dispatchTasks copies them into every queued task. A failed request
 * goes straight to dispatchTasks.
 */
package net.ixlefen;

import util.ProviderMap;
import app.device2.DataConverter;
import app.events.ContextHolder;
import app.events.StartEventHandler;
import app.http.CacheStatusClassifier;
import app.http.CdnProvider;
import app.http.HeaderRule;
import requests.HttpRequest;
import app.media2.MediaBridge;
import app.support3.SharedHelpers;
import callbacks.FailureCallback;
import enums.HeaderTypes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public final class CdnDetector implements FailureCallback.Owner {

  public static final ProviderMap PROVIDERS;

  static {
      ProviderMap providersMap = new ProviderMap();

      // Headers: X-WR-DIAG, X-TCDN

      CdnProvider simple = new CdnProvider("LEVEL3");
      // Each HeaderRule takes a kind number, the header name to match, and a regex whose groups
      // parseHeaderValue assigns according to that kind.
      simple.addParser(
          new HeaderRule(3, "X-WR-DIAG", "Host:(.+)\\sType:(.+)")
      );
      simple.addHeader("X-WR-DIAG", "host");
      simple.body = new MediaBridge(29);
      providersMap.put("Level3", simple);

      simple = new CdnProvider("TELEFO");
      simple.addParser(
          new HeaderRule(3, "X-TCDN", "Host:(.+)\\sType:(.+)")
      );
      simple.addHeader("X-TCDN", "host");
      simple.body = new SharedHelpers(29);
      providersMap.put("Telefonica", simple);

      // Headers: X-Amz-Cf-Id, X-Cache

      CdnProvider info = new CdnProvider("CLOUDFRT");
      info.addParser(new HeaderRule(1, "X-Amz-Cf-Id", "(.+)"));
      info.addParser(
          new HeaderRule(2, "X-Cache", "(\\S+)\\s.+")
      );
      info.body = new CloudfrontParser();
      providersMap.put("Cloudfront", info);

      // Headers: X-Cache, Akamai-Mon-Iucid-Del, Akamai-Cache-Status

      CdnProvider info2 = new CdnProvider("AKAMAI");
      // Example: the X-Cache value "TCP_HIT from a1.deploy.akamaitechnologies.com (x)" gives group
      // 1 "TCP_HIT" and group 2 "a1"; the unescaped dots in the domain match any character.
      info2.addParser(
          new HeaderRule(4, "X-Cache", "(.+)\\sfrom\\s(.+).deploy.akamaitechnologies.com\\s.+")
      );
      info2.addParser(
          new HeaderRule(1, "Akamai-Mon-Iucid-Del", "(.*)")
      );
      info2.addParser(
          new HeaderRule(2, "Akamai-Cache-Status", "(.+)\\sfrom\\schild(.*)")
      );
      String akaDebugHeaders =
          "akamai-x-cache-on, akamai-x-cache-remote-on, akamai-x-check-cacheable, " +
          "akamai-x-get-cache-key, akamai-x-get-extracted-values, akamai-x-get-ssl-client-session-id, " +
          "akamai-x-get-true-cache-key, akamai-x-serial-no, akamai-x-get-request-id, akamai-x-get-nonces," +
          "akamai-x-get-client-ip, akamai-x-feo-trace";
      info2.addHeader("Pragma", akaDebugHeaders);
      info2.body = new AkamaiRules();
      providersMap.put("Akamai", info2);

      // Headers: X-HW

      CdnProvider hw = new CdnProvider("HIGHNEGR");
      hw.addParser(new HeaderRule(3, "X-HW", ".+,[0-9]+\\.(.+)\\.(.+)"));
      hw.body = new HighwindsRules();
      providersMap.put("Highwindws", hw);

      // Headers: X-Cache, X-Served-By

      CdnProvider info3 = new CdnProvider("FASTLY");
      // Example: "cache-a, cache-b" fails a whole match, so find picks the trailing token
      // "cache-b".
      info3.addParser(new HeaderRule(1, "X-Served-By", "([^,\\s]+)$"));
      info3.addParser(new HeaderRule(2, "X-Cache", "([^,\\s]+)$"));
      info3.addHeader("X-WR-DIAG", "host");
      info3.body = new FastlyRules();
      providersMap.put("Fastly", info3);

      // Headers: X-Amz-Cf-Pop, X-Cache

      CdnProvider jss = new CdnProvider("AMAZON");
      jss.addParser(new HeaderRule(1, "X-AMZ-CF-POP", "(.+)"));
      jss.addParser(
          new HeaderRule(2, "X-Cache", "(\\S+)\\s.+")
      );
      jss.body = new AmazonRules();
      providersMap.put("Amazon", jss);

      CdnProvider ali = new CdnProvider(null);
      ali.addParser(new HeaderRule(1, null, "(.+)"));
      ali.addParser(new HeaderRule(5, null, "(.+)"));
      providersMap.put("Balancer", ali);

      // Headers: Server, X-Cache

      CdnProvider inf2 = new CdnProvider("EDGECAST");
      inf2.addParser(
          new HeaderRule(1, "Server", ".+\\((.+)\\/.+")
      );
      inf2.addParser(new HeaderRule(2, "X-Cache", "(.+)"));
      inf2.body = new EdgecastParser();
      providersMap.put("Edgecast", inf2);

  // Headers:  X-NOS-Server, X-Cache
    CdnProvider smp = new CdnProvider("NOSOTT");
    smp.addParser(
        new HeaderRule(1, "X-NOS-Server", "(.+)")
    );
    smp.addParser(
        new HeaderRule(2, "X-Cache", "(.*)")
    );
    smp.body = new NosOttParser();
    providersMap.put("NosOtt", smp);

      PROVIDERS = providersMap;
  }

  /**
   * cacheStatus holds a classifier code and is only reclassified while it equals 1.
   */
  public String host, vendor, type;
  public int cacheStatus;

  public ArrayList tasks;
  public Map headers;
  public CdnProvider provider;

  public final void dispatchTasks() {
      ContextHolder element;
      // tasks must be non-null. Every owner gets the same vendor, host, type and cacheStatus; a
      // known host leads to flush, otherwise sendNextEvent, so handlers advance even when nothing
      // matched.
      for (Object task : tasks) {
          element = (ContextHolder) task;
          StartEventHandler event = element.owner;
          event.cdn = vendor;
          String node = event.nodeHost = host;
          event.nodeTypeName = type;
          event.nodeType = cacheStatus;
          if (node != null) {
              event.flush();
          } else {
              event.sendNextEvent();
          }
      }
  }

  /**
   * Tasks are released with the fields as they stand; with no host parsed, each handler takes the
   * sendNextEvent path.
   */
  @Override
  public void onRequestFailed() {
      dispatchTasks();
  }

  public final void parseHeaderValue(HeaderRule parser, String headerValue) {
      CdnProvider provider = this.provider;
      Matcher match;
      Pattern pattern;
      try {
          // Flag 2 is Pattern.CASE_INSENSITIVE. The regex is compiled on every call, and an
          // invalid one is logged and the value skipped.
          pattern = Pattern.compile(parser.pattern, 2);
      } catch (PatternSyntaxException e) {
          DataConverter.logWarning(
              "Resource parser: error compiling regex: ".concat(parser.pattern)
          );
          return;
      }
      if (headerValue == null || headerValue.length() == 0) {
          DataConverter.logDebug("Header value is null or empty");
          return;
      } else {
          match = pattern.matcher(headerValue);
      }
      // A whole-value match is tried first; failing that, find takes the first matching substring,
      // which is what lets $-anchored rules pick a trailing token.
      if (!match.matches()) {
          match.reset();
          if (!match.find()) {
              return;
          }
      }
      String group = match.group(1);
      // An empty first group leaves every field unchanged. Otherwise vendor first takes the
      // provider's url, then the rule kind decides which groups fill host and type; the fifth case
      // overwrites vendor with the group in upper case.
      if (group != null && group.length() != 0) {
          vendor = provider.url;
          switch (HeaderTypes.ordinal(parser.kind)) {
              case 0:
                  host = group; break;
              case 1:
                  type = group; break;
              case 2:
                  host = group;
                  type = match.group(2);
                  break;
              case 3:
                  type = group;
                  host = match.group(2);
                  break;
              case 4:
                  vendor = group.toUpperCase(Locale.US);
          }
          String type = this.type;
          // Example with Fastly: X-Cache "MISS, HIT" yields type "HIT" and FastlyRules returns 2,
          // so later rules in the same pass no longer change cacheStatus.
          if (type != null && cacheStatus == 1) {
              CacheStatusClassifier task = provider.body;
              if (task != null) {
                  cacheStatus = task.classifyCacheStatus(type);
              }
          }
      }
  }

  public final void fetchHeaders(String url) {
      CdnProvider provider = this.provider;
      headers = new HashMap();
      Map responseHeaders = (Map) headers.get(provider.headers);
      if (responseHeaders != null) {
          parseHeaders(responseHeaders);
          return;
      }
      // The request uses the provider's method and headers with no retries; success goes to
      // ResponseHeaderListener and failure to a FailureCallback owned by this detector.
      HttpRequest headRequest = new HttpRequest(url, null);
      headRequest.method = provider.method;
      headRequest.headers = provider.headers;
      headRequest.retries = 0;
      headRequest.addListener(new ResponseHeaderListener(this));
      headRequest.addFailureCallback(
          new FailureCallback(this, 2)
      );
      headRequest.send();
  }

  public final void parseHeaders(Map responseHeaders) {
      String header;
      // Rules form the outer loop, so a later rule filling the same field overwrites an earlier
      // one. A header matches when its lower-cased name is in the rule's keys, which skips the
      // name check, or when it equals the rule's header name ignoring case. Only the first value
      // is parsed, and null header names never match.
      for (HeaderRule parser : (ArrayList<HeaderRule>) provider.parsers) {
          for (Map.Entry headerMap : (Iterable<Map.Entry>) responseHeaders.entrySet()) {
              header = (String) headerMap.getKey();
              List keys = parser.keys;
              if (keys != null && !keys.isEmpty() && header != null &&
                  parser.keys.contains(header.toLowerCase())) {
                  List headerValue = (List) headerMap.getValue();
                  parseHeaderValue(parser, (String) headerValue.get(0));
                  continue;
              }
              String name = parser.headerName;
              if (name != null && name.equalsIgnoreCase((String) headerMap.getKey())) {
                  List value = (List) headerMap.getValue();
                  parseHeaderValue(parser, (String) value.get(0));
              }
          }
      }
      // Dispatch happens once after all rules, whether or not anything matched.
      dispatchTasks();
  }

}
