package com.ixsafen.ima

import ads.ima.AdErrorReportTask
import ads.ima.AdEventCollector
import ads.ima.AdEventTypeSwitchMap
import ads.ima.DelegateResults
import ads.ima.ImaConfigLoader
import analytics.dispatch.ThrowableReportingHandler
import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.ixsafen.blazesdk.ads.ima.BlazeIMAHandlerEventType
import com.ixsafen.blazesdk.ads.ima.models.BlazeImaAdEvent
import com.ixsafen.blazesdk.ads.ima.models.BlazeImaAdInfo
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * The SDK's IMA handler: holds the app's delegate, which is asked for ad request customisation and
 * told of ad events and errors.
 */
class ImaHandler(@JvmField val delegate: BlazeIMADelegate?) {
    /** Ad events for the player, in the order IMA reports them. */
    val _adEvent = MutableSharedFlow<BlazeImaAdEvent>(extraBufferCapacity = 16)

    /** Ad error messages for the player. */
    val _adErrorEvent = MutableSharedFlow<String?>(extraBufferCapacity = 16)

    internal val scope = CoroutineScope(
        SupervisorJob() + Dispatchers.Main + ThrowableReportingHandler(CoroutineExceptionHandler.Key)
    )

    /** Asks the delegate, all at once, for extra tag params, a tag URL override and IMA settings. */
    internal suspend fun loadDelegateResults(information: BlazeIMAAdRequestInformation): DelegateResults =
        coroutineScope { with(ImaConfigLoader(this@ImaHandler, information)) { load() } }

    companion object {
        private val eventTypes = arrayOf(
            null, BlazeIMAHandlerEventType.AD_LOADED, BlazeIMAHandlerEventType.ALL_ADS_COMPLETED,
            BlazeIMAHandlerEventType.AD_CLICKED, BlazeIMAHandlerEventType.AD_COMPLETED,
            BlazeIMAHandlerEventType.AD_PAUSED, BlazeIMAHandlerEventType.AD_RESUMED,
            BlazeIMAHandlerEventType.AD_SKIPPED, BlazeIMAHandlerEventType.AD_STARTED,
            BlazeIMAHandlerEventType.AD_TAPPED, BlazeIMAHandlerEventType.AD_FIRST_QUARTILE,
            BlazeIMAHandlerEventType.AD_MIDPOINT, BlazeIMAHandlerEventType.AD_THIRD_QUARTILE,
        )

        /** Passes an IMA event the SDK knows to the player's flow and the delegate; others are dropped. */
        @JvmStatic
        fun handleAdEvent(handler: ImaHandler, event: AdEvent) {
            val type = eventTypes[AdEventTypeSwitchMap.`$SwitchMap$com$google$ads$interactivemedia$v3$api$AdEvent$AdEventType`[event.type.ordinal]]
                ?: return
            val adInfo = event.ad?.let { BlazeImaAdInfo(it.adId, it.title) }
            val blazeEvent = BlazeImaAdEvent(adInfo, type)
            handler.scope.launch { AdEventCollector().collect(1, handler, blazeEvent) }
            handler.delegate?.onIMAAdEvent(type, adInfo)
        }

        /** Passes an IMA error's message to the player's flow and the error to the delegate. */
        @JvmStatic
        fun handleAdError(handler: ImaHandler, event: AdErrorEvent) {
            handler.scope.launch { AdEventCollector().collect(2, handler, event) }
            @Suppress("UNCHECKED_CAST")
            handler.scope.launch(block = AdErrorReportTask(handler, event.error, null) as suspend CoroutineScope.() -> Unit)
        }
    }
}
