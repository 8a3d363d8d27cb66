// Stands in for Bugsnag's app data collector: b is the config, i/g/l/m/f are binary arch, id,
// release stage, version and code bundle id.
package com.bugsnag.android;

public class AppDataCollector {
  public final AppConfig b = new AppConfig();
  public String i;
  public String g;
  public String l;
  public String m;
  public String f;
}
