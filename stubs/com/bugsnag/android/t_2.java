// Stands in for Bugsnag's Client (renamed t_2): context i, notifier v, app data k, device data j,
// system broadcast receiver config p, logger q and the state observer r that e() marks started.
package com.bugsnag.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.LinkedHashMap;

public class t_2 {
  /** System broadcast actions the client listens for, and what each one records. */
  public static class ReceiverConfig extends BroadcastReceiver {
    public final LinkedHashMap<String, String> c = new LinkedHashMap<>();
    public final java.util.ArrayList<String> received = new java.util.ArrayList<>();

    @Override
    public void onReceive(Context context, Intent intent) {
      String breadcrumb = c.get(intent.getAction());
      if (breadcrumb != null) {
        received.add(breadcrumb);
      }
    }
  }

  public static class StateObserver {
    public boolean started;

    public void e() {
      started = true;
    }
  }

  public final Context i;
  public String v = "Android Bugsnag Notifier";
  public final AppDataCollector k = new AppDataCollector();
  public final DeviceDataCollector j = new DeviceDataCollector();
  public final ReceiverConfig p = new ReceiverConfig();
  public final BugsnagLogger q = new BugsnagLogger();
  public final StateObserver r = new StateObserver();

  public t_2(Context context) {
    this.i = context;
  }
}
