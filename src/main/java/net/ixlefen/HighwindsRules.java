/*
 * Maps Highwinds cache status codes to numbers and supplies a pair of appearance event names.
 */
package net.ixlefen;

import app.http.CacheStatusClassifier;
import events.EventNameProvider;

public final class HighwindsRules
    implements CacheStatusClassifier, EventNameProvider {

  @Override
  public int classifyCacheStatus(String status) {
      // Never returns 1: codes "c" and "x" give 2 and every other value gives 3.
      switch (status) {
          case "c":
          case "x":
              return 2;
          default:
              return 3;
      }
  }

  @Override
  public String getEventName() { return "topWillAppear"; }

  @Override
  public String getOnEventName() { return "onWillAppear"; }

}
