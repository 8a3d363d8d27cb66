/*
 * Runs the presenter's collectors only while the activity is STARTED: repeatOnLifecycle relaunches
 * them on each start and cancels them on stop.
 */
package ima.presenter

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

import com.ixsafen.blazesdk.ads.ima.exo_player.ImaPresenterActivity

class PresenterLifecycleCoroutine(
    private val activity: ImaPresenterActivity
) {

    suspend fun run() {
        activity.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            PresenterLaunchCoroutine(activity).run(scope = this)
        }
    }
}
