// Stands in for Bugsnag's device data collector: a() gives the device section as a map.
package com.bugsnag.android;

import android.os.Build;

import java.util.HashMap;
import java.util.Map;

public class DeviceDataCollector {
  public Map<String, Object> a() {
    HashMap<String, Object> device = new HashMap<>();
    device.put("manufacturer", Build.MANUFACTURER);
    device.put("model", Build.MODEL);
    device.put("osVersion", Build.VERSION.RELEASE);
    return device;
  }
}
