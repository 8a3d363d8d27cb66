// Stands in for Bugsnag's immutable config values read when building an App section.
package com.bugsnag.android;

public class AppConfig {
  public String buildId;
  public String label;
  public Integer versionCode;
}
