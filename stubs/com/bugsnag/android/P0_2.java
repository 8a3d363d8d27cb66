// Stands in for Bugsnag's Stacktrace (renamed P0_2): its frames in order.
package com.bugsnag.android;

import java.util.List;

public final class P0_2 {
  public final List<O0_2> a;

  public P0_2(List<O0_2> frames) {
    a = frames;
  }
}
