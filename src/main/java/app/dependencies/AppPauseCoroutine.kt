package app.dependencies

import analytics.dispatch.AnalyticsEventDispatcher
import app.state.ScreenCaptureState
import com.ixsafen.blazesdk.analytics.enums.EventActionName
import com.ixsafen.blazesdk.analytics.enums.EventCategoryType

/**
 * Coroutine triggered when the app is paused (entering background).
 *
 * This coroutine emits an [AppEventKind.APP_PAUSE] event to the [ProcessLifecycleObserver.appEvents] flow,
 * and sends the analytics event `APP_PAUSE` only if the app is not in screen capture mode.
 */
internal class AppPauseCoroutine {
    suspend fun run() {
        // With no replay or buffer, emit suspends until every current collector takes the event.
        // The analytics post therefore follows delivery.
        ProcessLifecycleObserver.appEvents.emit(AppEventKind.APP_PAUSE)

        // Send the analytics event only when not in screen capture mode.
        val isScreenCapture = ScreenCaptureState.isScreenCapture()
        if (!isScreenCapture) {
            AnalyticsEventDispatcher.postEvent(
                EventActionName.APP_PAUSE,
                EventCategoryType.WIDGET,
            )
        }
    }
}
