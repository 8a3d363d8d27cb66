// Stands in for React Native's DoNotStrip under a renamed name (on the Blaze IMA module's @ReactMethods).
package annotations

typealias TimeAnnotation = com.facebook.proguard.annotations.DoNotStrip
