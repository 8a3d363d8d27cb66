package app.widget.events

import com.facebook.react.bridge.WritableMap

/**
 * An SDK-wide event for JavaScript: sent by BlazeSdkModule.sendJsEvent as a device event named
 * [eventName] carrying [params].
 */
interface AnalyticsEvent2 {
    val eventName: String
    val params: WritableMap
}
