// Stands in for React Native's @ReactModule under a renamed name (used on the Blaze stories/videos view managers).
package annotations

typealias ReactModuleAnnotation = com.facebook.react.module.annotations.ReactModule
