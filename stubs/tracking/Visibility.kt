// Stands in for a React Native view-visibility tracking library (renamed package "tracking"): the
// listener a tracked view reports to, the mode it tracks in, and the event sent to JavaScript.
package tracking

import android.graphics.Rect
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import com.facebook.react.uimanager.events.Event

/** Whether the view counts as visible once it is fully or only partly inside the threshold area. */
enum class VisibilityMode { FULL, PARTIAL }

interface VisibilityListener {
    fun dispatchVisibilityEvent(mode: VisibilityMode, targetRect: Rect, thresholdRect: Rect, isVisible: Boolean)
}

class VisibilityEvent(
    surfaceId: Int,
    viewTag: Int,
    val mode: VisibilityMode,
    val targetRect: Rect,
    val thresholdRect: Rect,
    val isVisible: Boolean,
) : Event<VisibilityEvent>(surfaceId, viewTag) {
    override fun getEventName(): String = "onVisibilityChange"

    override fun getEventData(): WritableMap = Arguments.createMap().apply {
        putString("mode", mode.name)
        putBoolean("isVisible", isVisible)
        putString("targetRect", targetRect.flattenToString())
        putString("thresholdRect", thresholdRect.flattenToString())
    }
}
