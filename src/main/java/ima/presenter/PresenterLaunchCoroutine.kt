/*
 * Starts the ad-event collector and the event collector as two sibling coroutines, so they collect
 * side by side.
 */
package ima.presenter

import kotlinx.coroutines.CoroutineScope

import com.ixsafen.blazesdk.ads.ima.exo_player.ImaPresenterActivity

import kotlinx.coroutines.launch

class PresenterLaunchCoroutine(
    private val activity: ImaPresenterActivity,
) {

    fun run(scope: CoroutineScope) {
        scope.launch {
            PresenterAdCollector(activity).run()
        }
        scope.launch {
            // Passes the launched child coroutine's own scope on as the listener's scope.
            PresenterEventCollector(activity).run(
                dispatcher = this
            )
        }
    }
}
