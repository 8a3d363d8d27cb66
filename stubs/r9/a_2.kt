// Stands in for React Native's DoNotStrip under a renamed name (on the async bridge's @ReactMethods).
package r9

typealias a_2 = com.facebook.proguard.annotations.DoNotStrip
