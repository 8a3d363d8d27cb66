/*
 * Collects the presenter's events into an EventListener that gets the caller's coroutine scope and
 * the activity; returns at once when events is null.
 */
package ima.presenter

import kotlinx.coroutines.CoroutineScope

import com.ixsafen.blazesdk.ads.ima.exo_player.ImaPresenterActivity

class PresenterEventCollector(
    private val activity: ImaPresenterActivity,
) {

    suspend fun run(dispatcher: CoroutineScope) {
        val presenter = activity.viewModelLazy.value
        val eventCollector = presenter.events ?: return

        val eventListener = EventListener(dispatcher, activity)
        eventCollector.collect(eventListener)
    }
}
