// Stands in for Bugsnag's Logger (renamed v0_2).
package com.bugsnag.android;

public interface v0_2 {
  void w(String message);
}
