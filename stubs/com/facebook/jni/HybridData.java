// Stands in for fbjni's HybridData: the handle of a native peer. No native code runs on this host,
// so it holds no pointer.
package com.facebook.jni;

public class HybridData {
}
