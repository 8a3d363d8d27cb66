package ima.presenter

import com.ixsafen.blazesdk.ads.ima.BlazeIMAHandlerEventType
import com.ixsafen.blazesdk.ads.ima.exo_player.ImaPresenterActivity
import com.ixsafen.blazesdk.ads.ima.models.BlazeImaAdEvent
import kotlinx.coroutines.flow.FlowCollector

/** Takes the presenter's ad events: once all ads are done the screen closes. */
class AdEventListener(private val activity: ImaPresenterActivity) : FlowCollector<BlazeImaAdEvent> {
    override suspend fun emit(value: BlazeImaAdEvent) {
        if (value.type == BlazeIMAHandlerEventType.ALL_ADS_COMPLETED) activity.finish()
    }
}
