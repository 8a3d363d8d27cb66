/*
 * Turns ad session callbacks for one player into ad analytics events. onAdStart stores the advert
 * as the current one, adds its id and VAST data to adMetadata, and emits ad_enter. Quartile
 * callbacks become ad_progress events that carry elapsed seconds. trackAdEvent builds each
 * payload, passes it to the NPAW tracker when tracking is on, and sends it to the view as a
 * playerEvent. No event is emitted while there is no current advert or the advert is a filler, and
 * ad_exit clears the current advert.
 */
package app.player4

import ad.session.AbstractSession
import ad.session.AdBreak
import adsession.AdObserver
import ad.session.Advert
import reporting.CacheEditor
import com.bugsnag.android.m_2
import com.lorririo.modules.tracking.Tracking
import app.player.tracking.VideoTrackingPlugin
import app.hauler.HaulerUtils
import bridge.helpers.HandlerUtils
import kotlin.jvm.internal.Ref
import listener.ErrorMetadataCallback
import analytics.RawValueEnum
import app.video.vmap.VideoEvent
import java.util.HashMap
import java.util.LinkedHashMap

class AnalyticsObserver(private val liveVideoController: VideoView) : AdObserver {
    private var currentAdvert: Advert? = null
    /**
     * Replaced by an empty map when the session reports an advert's end (BranchSessionManager.notifyAd).
     */
    var adMetadata = LinkedHashMap<String, Any?>()

    override fun onAdStart(advert: Advert, session: AbstractSession) {
        currentAdvert = advert
        // Held in a Ref so the catch block logs, and hands ErrorMetadataCallback, whatever
        // description was built before the failure; it stays empty if reading the advert throws
        // before the string is assigned.
        val adInfo = Ref.ObjectRef<String>()
        adInfo.element = ""

        try {
            val adType = advert.adType
            val creativeId = HandlerUtils.getCreativeId(advert)
            val extensions = advert.getExtensions()
            adInfo.element = "adId: ${advert.advertId}, adType: $adType, " +
                    "creativeId: $creativeId, " +
                    "extension: $extensions"
            // Filler adverts add nothing to adMetadata, and trackAdEvent emits nothing for them
            // either, so ad_enter below is dropped for fillers.
            if (!advert.isFiller) {
                adMetadata["title"] = advert.advertId
                adMetadata.putAll(HandlerUtils.vastToMap(advert))
            }
            trackAdEvent(VideoEvent.ad_enter, null)

        } catch (e: Exception) {
            e.printStackTrace()
            CacheEditor.crashlytics()?.log(
                "YSAnalyticsObserver.onAdvertStart: " + adInfo.element
            )
            CacheEditor.crashlytics()?.recordException(e)
            m_2.m(e, ErrorMetadataCallback(adInfo, e, 1))
        }
    }

    override fun onEarlyReturn(adBreak: AdBreak, session: AbstractSession) {
        CacheEditor.crashlytics()?.log(
            ("YSAnalyticsObserver.onEarlyReturn: "
                    + adBreak.podId
                    + ", extensions: "
                    + adBreak.extension)
        )
    }

    override fun onQuartilePass(type: String, session: AbstractSession) {
        trackQuartileProgress(type, session)
    }

    /**
     * Builds the payload {type, properties}; later puts win on key clashes, so adMetadata is
     * overridden by isDAI and source, and both are overridden by the caller's properties. When
     * there is no current advert or it is a filler, nothing is sent, but ad_exit still clears the
     * advert.
     */
    fun trackAdEvent(type: VideoEvent, properties: Map<String, Any?>?) {
        val advert = currentAdvert
        if (advert != null && !advert.isFiller) {
            val adProperties: HashMap<String, Any?> = HashMap()
            adProperties.putAll(adMetadata)
            adProperties.put("isDAI", true)
            val url = liveVideoController.yoAdSession?.playbackUrl ?: ""
            adProperties.put("source", mapOf("vmap" to url))
            if (properties != null) {
                adProperties.putAll(properties)
            }
            val propertiesData = mapOf(
                "type" to type.eventName,
                "properties" to adProperties
            )
            if (liveVideoController.trackingEnabled) {

                var creativeId = HandlerUtils.getCreativeId(advert)
                if (creativeId == null) {
                    creativeId = ""
                }

                // adProperties is the same map object held by propertiesData, so creative_id also
                // reaches the playerEvent below, but only when tracking is enabled.
                adProperties.put("creative_id", creativeId)
                @Suppress("UNCHECKED_CAST")
                val adMap = HaulerUtils.toWritableMap(propertiesData["properties"] as HashMap<String, Any>)
                (Tracking.trackers[RawValueEnum.NPAW]?.handle as VideoTrackingPlugin).handleAdEvent(type, adMap)
            }
            liveVideoController.sendPlayerEvent(HaulerUtils.toWritableMap(propertiesData))
        }
        // Clearing here drops every later event until onAdStart sets a new advert.
        if (type == VideoEvent.ad_exit) {
            currentAdvert = null
        }
    }

    /**
     * Divides the advert duration from milliseconds into seconds and then into quarters; e.g.
     * 30000 ms gives 30.0 s with a chunk of 7.5, so firstQuartile 7.5, midpoint 15.0,
     * thirdQuartile 22.5 and complete 30.0. An unknown event name, or no current advert, leaves
     * progress null and emits nothing.
     */
    private fun trackQuartileProgress(event: String, session: AbstractSession) {
        var progress: Number? = null

        val advert = this.currentAdvert
        if (advert != null) {
            val duration: Double = advert.duration / 1000.0
            val chunk = duration / 4

            when (event) {
                "firstQuartile" -> progress = chunk
                "midpoint" -> progress = chunk * 2
                "thirdQuartile" -> progress = chunk * 3
                "complete" -> progress = chunk * 4
            }
        }

        progress?.let {
            trackAdEvent(VideoEvent.ad_progress, mapOf("progress" to it.toDouble()))
        }
    }
}
