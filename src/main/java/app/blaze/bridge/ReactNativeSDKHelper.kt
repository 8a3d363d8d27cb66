package app.blaze.bridge

/**
 * Handed by the React Native module to the SDK's external-modules binder, so the SDK knows it runs
 * inside a React Native host.
 */
class ReactNativeSDKHelper
