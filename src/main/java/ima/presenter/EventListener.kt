package ima.presenter

import com.ixsafen.blazesdk.ads.ima.exo_player.ImaPresenterActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.FlowCollector

/** Takes the presenter's ad error messages: the first closes the screen and ends the collecting [scope]. */
class EventListener(private val scope: CoroutineScope, private val activity: ImaPresenterActivity) : FlowCollector<String?> {
    override suspend fun emit(value: String?) {
        activity.finish()
        scope.cancel()
    }
}
