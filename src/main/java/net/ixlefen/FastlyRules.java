/*
 * Maps Fastly cache status strings to numeric codes and supplies a pair of disappearance event
 * names.
 */
package net.ixlefen;

import app.http.CacheStatusClassifier;
import events.EventNameProvider;

public final class FastlyRules
    implements CacheStatusClassifier, EventNameProvider {

  @Override
  public int classifyCacheStatus(String status) {
      // Only upper-case "HIT" (2) and "MISS" (3) are recognised; any other value, lower-case
      // included, gives 1.
      switch (status) {
          case "HIT":
              return 2;
          case "MISS":
              return 3;
          default:
              return 1;
      }
  }
  @Override
  public String getEventName() { return "topWillDisappear"; }

  @Override
  public String getOnEventName() { return "onWillDisappear"; }

}
