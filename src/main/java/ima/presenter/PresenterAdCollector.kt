/*
 * Reads the activity's viewModelLazy value and collects its adEvents into an AdEventListener for
 * the activity; returns at once when adEvents is null.
 */
package ima.presenter

import com.ixsafen.blazesdk.ads.ima.exo_player.ImaPresenterActivity

class PresenterAdCollector(
    private val activity: ImaPresenterActivity,
) {

    suspend fun run() {
        val presenter = activity.viewModelLazy.value
        val eventCollector = presenter.adEvents ?: return

        val eventListener = AdEventListener(activity)
        eventCollector.collect(eventListener)
    }
}
