/*
 * Gives React Native's themed view context a shorter local name.
 */
package app.ui

typealias ThemedContext = com.facebook.react.uimanager.ThemedReactContext
