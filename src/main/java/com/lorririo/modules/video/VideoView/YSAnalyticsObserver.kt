/*
 * Listens for ad analytics and forwards ad entry, ad exit and quartile progress to the React
 * Native side through player.onReceiveNativeEvent. Each override runs its superclass handler
 * first. onAdvert then builds the event from getProperties plus the DAI and source fields.
 * Progress events come only from tracking URL types that getProgress maps to a position in
 * seconds.
 */
package com.lorririo.modules.video.VideoView

import com.lorririo.getWriteableMap
import com.lorririo.modules.video.VideoEvent
import com.velnodex.android.hls.analytic.LogAnalyticEventListener
import com.velnodex.android.hls.analytic.advert.AdBreak
import com.velnodex.android.hls.analytic.advert.Advert
import com.velnodex.android.xml.VastPayload

class YSAnalyticsObserver(val player: VideoView) : LogAnalyticEventListener() {
    /**
     * Example: a 30 s advert gives 7.5 for firstQuartile, 15.0 for midpoint, 22.5 for
     * thirdQuartile and 30.0 for complete. Any other type returns null, and no progress event is
     * sent.
     */
    fun getProgress(event: String, advert: Advert) : Double? {
        val duration = getDurationInSecs(advert)
        val sizeOfQuartile = duration / 4.0

        return when(event){
            "firstQuartile" -> sizeOfQuartile
            "midpoint" -> sizeOfQuartile * 2.0
            "thirdQuartile" -> sizeOfQuartile * 3.0
            "complete" -> sizeOfQuartile * 4.0

            else -> null
        }
    }

    fun onAdvert(type: VideoEvent, advert: Advert?, additional: Map<String, Any>? = null) {
        // Null and filler adverts send no event.
        if(advert == null || advert.isFiller) return

        val props = HashMap<String, Any> ()
        props.putAll(getProperties(advert))
        props["isDAI"] = true
        
        // Without a session, the vmap source is an empty string.
        val url = player.mSession?.getPlayerUrl() ?: ""
        
        props["source"] = mapOf(
            "vmap" to url
        )

        // Merged last, so any key here overwrites the same key set above.
        additional?.let {
            props.putAll(it)
        }

        val json = mapOf(
            "type" to type.description,
            "properties" to props
        )

        // The nested maps are converted into a writable map before being handed to the view.
        val data = getWriteableMap(json)

        player.onReceiveNativeEvent(data)
    }

    override fun onAdvertEnd(advert: Advert?) {
        super.onAdvertEnd(advert)
        onAdvert(VideoEvent.ad_exit, advert)
    }

    override fun onAdvertStart(advert: Advert?) {
        super.onAdvertStart(advert)
        onAdvert(VideoEvent.ad_enter, advert)
    }

    override fun onAdvertBreakStart(adBreak: AdBreak?) {
        super.onAdvertBreakStart(adBreak)

    }

    override fun onAdvertBreakEnd(adBreak: AdBreak?) {
        super.onAdvertBreakEnd(adBreak)
    }

    override fun onTrackingUrlCalled(advert: Advert?, type: String?, url: String?) {
        super.onTrackingUrlCalled(advert, type, url)

        // Only tracking types that getProgress recognises produce an ad_progress event, carrying
        // the quartile position in seconds.
        type?.let { eventType ->
            advert?.let { advert ->
                getProgress(eventType, advert)?.let {
                    val progress = it.toDouble()
                    onAdvert(VideoEvent.ad_progress, advert, mapOf("progress" to progress))
                }
            }
        }
    }

    override fun onVastReceived(vast: VastPayload?) {
        super.onVastReceived(vast)
    }
}
