// Stands in for Bugsnag NDK's OpaqueValue: a metadata value handed to native code as JSON text.
package com.bugsnag.android.ndk;

public final class OpaqueValue {
  private final String json;

  public OpaqueValue(String json) {
    this.json = json;
  }

  public String getJson() {
    return json;
  }
}
