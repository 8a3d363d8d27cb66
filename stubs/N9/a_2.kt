// Stands in for React Native's @ReactModule under a renamed name (used on the Blaze moments view managers).
package N9

typealias a_2 = com.facebook.react.module.annotations.ReactModule
