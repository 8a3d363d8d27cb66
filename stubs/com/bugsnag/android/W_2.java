// Stands in for Bugsnag's ErrorType (renamed W_2): where an error came from, by its descriptor.
package com.bugsnag.android;

public enum W_2 {
  UNKNOWN(""), ANDROID("android"), REACTNATIVEJS("reactnativejs"), C("c");

  public final String desc;

  W_2(String desc) {
    this.desc = desc;
  }

  /** The type with this descriptor, or null. */
  public static W_2 a(String desc) {
    for (W_2 type : values()) {
      if (type.desc.equals(desc)) return type;
    }
    return null;
  }
}
