// Stands in for Bugsnag's Logger (renamed v0_2): w warns; h and b (debug, error) log under the Bugsnag tag.
package com.bugsnag.android;

public interface v0_2 {
  void w(String message);

  default void h(String message) {
    android.util.Log.d("Bugsnag", message);
  }

  default void b(String message, Throwable error) {
    android.util.Log.e("Bugsnag", message, error);
  }
}
