// Stands in for Bugsnag's static helpers (renamed m_2): c reads a session file's timestamp from its
// name, n registers a receiver for the filter, m notifies (events the callback lets through are kept in memory).
package com.bugsnag.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import java.io.File;

public final class m_2 {
  private m_2() {}

  public static void m(Throwable throwable, OnErrorCallback callback) {
    Bugsnag.notify(throwable, callback);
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
