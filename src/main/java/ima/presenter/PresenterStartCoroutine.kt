/*
 * Wraps the activity's prepare() call in a suspending run() entry point.
 */
package ima.presenter

import com.ixsafen.blazesdk.ads.ima.exo_player.ImaPresenterActivity

class PresenterStartCoroutine(
    private val activity: ImaPresenterActivity,
) {

    suspend fun run() {
        activity.prepare()
    }
}
