// Stand-in for React Native's native-backed readable map (maps handed over from JS).
package com.facebook.react.bridge;

public class ReadableNativeMap extends JavaOnlyMap {
}
