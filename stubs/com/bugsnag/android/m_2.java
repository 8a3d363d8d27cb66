// Stands in for Bugsnag's static helpers (renamed m_2): c reads a session file's timestamp from its
// name, n registers a receiver for the filter, m notifies (events the callback lets through are kept in memory).
package com.bugsnag.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class m_2 {
  public static final List<Event> notified = Collections.synchronizedList(new ArrayList<>());

  private m_2() {}

  public static void m(Throwable throwable, OnErrorCallback callback) {
    Event event = new Event(throwable);
    event.setSeverity(Severity.WARNING);
    if (callback == null || callback.onError(event)) {
      notified.add(event);
    }
  }

  /** Session files are named "<uuid>_<epoch millis>[_v2].json"; an unreadable name gives 0. */
  public static long c(File file) {
    String[] parts = file.getName().replace(".json", "").split("_");
    try {
      return Long.parseLong(parts[1]);
    } catch (RuntimeException e) {
      return 0L;
    }
  }

  public static void n(Context context, BroadcastReceiver receiver, IntentFilter filter, BugsnagLogger logger) {
    try {
      context.registerReceiver(receiver, filter);
    } catch (SecurityException e) {
      logger.f("Failed to register receiver");
    }
  }
}
