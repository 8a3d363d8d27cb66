/*
 * Maps Amazon cache status strings to numeric codes, tests whether text is a TextInputView, and
 * supplies a pair of focus-change event names.
 */
package net.ixlefen;

import app.http.CacheStatusClassifier;
import events.EventNameProvider;
import text.TextInputView;

public class AmazonRules
 implements CacheStatusClassifier, EventNameProvider {

  @Override
  public int classifyCacheStatus(String status) {
      // Exact, case-sensitive match: "Hit" gives 2, "Miss" 3, and every other value 1.
      switch (status) {
          case "Miss":
              return 3;
          case "Hit":
              return 2;
          default:
              return 1;
      }
  }

  public boolean isFocusView(CharSequence text) {
      return text instanceof TextInputView;
  }
    @Override
        public String getEventName() { return "topNativeFocusChange"; }

    @Override
        public String getOnEventName() { return "onNativeFocusChange"; }

}
