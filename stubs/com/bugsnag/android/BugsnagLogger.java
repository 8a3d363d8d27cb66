// Stands in for Bugsnag's internal logger: h is debug, f is warning.
package com.bugsnag.android;

import android.util.Log;

public class BugsnagLogger {
  public void h(String msg) {
    Log.d("Bugsnag", msg);
  }

  public void f(String msg) {
    Log.w("Bugsnag", msg);
  }
}
