package com.ixsafen.ima

import ads.ima.AdErrorReportTask
import ads.ima.AdEventCollector
import ads.ima.AdErrorForwarder
import ads.ima.AdEventForwarder
import ads.ima.AdEventTypeSwitchMap
import ads.ima.AdTagUrlBuilder
import ads.ima.DelegateResults
import ads.ima.ImaConfigLoader
import analytics.dispatch.ThrowableReportingHandler
import android.content.Context
import android.media.AudioManager
import android.net.Uri
import androidx.media3.common.AdViewProvider
import androidx.media3.common.MediaItem
import androidx.media3.datasource.DataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.ima.ImaAdsLoader
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.ads.AdsLoader
import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings
import com.ixsafen.blazesdk.ads.ima.models.BlazeIMAAdRequestData
import com.ixsafen.blazesdk.ads.models.ui.BlazeContentExtraInfo
import com.ixsafen.blazesdk.shared.BlazeSDK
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

    /** The content around the ad now being loaded. */
    internal var extraInfo: BlazeContentExtraInfo? = null

    /** The IMA ads loader of the ad now played; its events and errors come back to this handler. */
    internal var imaAdsLoader: ImaAdsLoader? = null

    internal fun buildImaAdsLoader(context: Context, settings: ImaSdkSettings?): ImaAdsLoader =
        ImaAdsLoader.Builder(context).apply { settings?.let { setImaSdkSettings(it) } }
            .setAdEventListener(AdEventForwarder(this)).setAdErrorListener(AdErrorForwarder(this)).build()

    internal fun buildExoPlayer(context: Context, mediaSourceFactory: MediaSource.Factory): ExoPlayer =
        ExoPlayer.Builder(context).setMediaSourceFactory(mediaSourceFactory).build()

    /**
     * The ad-only item played with [adsLoader]: its ad tag is the delegate's override as given, or the
     * request's tag with the request params and [appExtraParams]; the request says muted while the
     * device's media volume is 0.
     */
    suspend fun createAdsMediaSource(
        adsLoader: AdsLoader, dataSourceFactory: DataSource.Factory, requestData: BlazeIMAAdRequestData,
        adViewProvider: AdViewProvider, appExtraParams: Map<String, String>, autoPlay: Boolean, overrideAdTagUrl: String?,
    ): MediaSource {
        val context = BlazeSDK.application
        val audio = context?.getSystemService(Context.AUDIO_SERVICE) as AudioManager?
        val muted = audio?.getStreamVolume(AudioManager.STREAM_MUSIC) == 0
        val adTagUri = overrideAdTagUrl?.let(Uri::parse)
            ?: AdTagUrlBuilder().buildAdTagUri(requestData, appExtraParams, muted, context)
        val item = MediaItem.Builder().setUri(Uri.EMPTY)
            .setAdsConfiguration(MediaItem.AdsConfiguration.Builder(adTagUri).build()).build()
        return DefaultMediaSourceFactory(dataSourceFactory)
            .setLocalAdInsertionComponents({ adsLoader }, adViewProvider).createMediaSource(item)
    }

    internal fun prepareWithMediaSource(player: ExoPlayer, mediaSource: MediaSource, autoPlay: Boolean) {
        player.setMediaSource(mediaSource)
        player.playWhenReady = autoPlay
        player.prepare()
    }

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
