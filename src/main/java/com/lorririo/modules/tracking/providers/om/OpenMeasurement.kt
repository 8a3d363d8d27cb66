/*
 * Reports ad video playback to the OMID SDK. start activates the SDK if needed and builds a native
 * ad session from a partner, a script read from assets and one verification resource. It then
 * registers the current VideoContainer as the ad view, starts the session, signals loaded and
 * records an impression. dispatch maps ad event types to VideoEvents calls. quartile records the
 * highest quartile already reported, so each quartile fires at most once until ad_exit or stop
 * resets it. start must run before dispatch, because videoEvents stays null until then and every
 * event call is skipped.
 */
package com.lorririo.modules.tracking.providers.om

import android.content.Context
import android.util.Log
import android.view.View
import com.facebook.react.bridge.ReadableMap
import com.iab.omid.library.ninecomau.Omid
import com.iab.omid.library.ninecomau.adsession.AdEvents
import com.iab.omid.library.ninecomau.adsession.AdSession
import com.iab.omid.library.ninecomau.adsession.AdSessionConfiguration
import com.iab.omid.library.ninecomau.adsession.AdSessionContext
import com.iab.omid.library.ninecomau.adsession.Owner
import com.iab.omid.library.ninecomau.adsession.Partner
import com.iab.omid.library.ninecomau.adsession.VerificationScriptResource
import com.iab.omid.library.ninecomau.adsession.video.InteractionType
import com.iab.omid.library.ninecomau.adsession.video.Position
import com.iab.omid.library.ninecomau.adsession.video.VastProperties
import com.iab.omid.library.ninecomau.adsession.video.VideoEvents
import com.lorririo.getJson
import com.lorririo.modules.tracking.providers.Trackable
import com.lorririo.modules.video.VideoContainer
import org.json.JSONObject
import java.io.IOException
import java.io.InputStream
import java.net.URL
import java.util.Collections

class OpenMeasurement(override val params: HashMap<String, Any?>?) : Trackable(params) {
    private val PARTNER_NAME = "ExamplePartner"
    private var adSession: AdSession? = null
    private var videoEvents: VideoEvents? = null
    /**
     * 0 means none reported, 1 first quartile, 2 midpoint and 3 third quartile.
     */
    private var quartile = 0

    /**
     * Reads the whole asset as text, and use closes the reader; an IOException is logged and gives
     * null.
     */
    private fun getOmidJS(context: Context) : String? {
        try{
            val omidJSInputStream: InputStream = context.assets.open("cylalix/cylalix-v1.js")
            return omidJSInputStream.bufferedReader().use { it.readText() }
        } catch (e : IOException) {
            Log.d("Error", e.toString())
            return null
        }
    }

    private fun activateSDK(context: Context) {
        // Activation is tried only when Omid reports it is not already active; a failed activation
        // is only logged.
        if (!Omid.isActive()) {
            if (!Omid.activateWithOmidApiVersion("1.1.4", context)) {
                Log.d("Error", "Version incompatible")
                return
            }
        }
    }

    /**
     * The list holds a single resource and, coming from singletonList, cannot be changed by
     * callers.
     */
    private fun getVerificationResources() : MutableList<VerificationScriptResource> {
        val verificationScriptResource1 = VerificationScriptResource.createVerificationScriptResourceWithParameters("vendorKey", URL("https://measurement.domain.com/tag.js"), "http://dummy-domain/m?")
        return Collections.singletonList(verificationScriptResource1)
    }

    private fun getAdSession(context: Context): AdSession {
        activateSDK(context);
        // Both impressions and video events are owned by native code, which is why start and
        // dispatch send them directly.
        val adSessionConfiguration = AdSessionConfiguration.createAdSessionConfiguration(Owner.NATIVE, Owner.NATIVE, false)
        val partner = Partner.createPartner(PARTNER_NAME, "4.2.0")
        // The script is null if the cylalix asset cannot be read.
        val context1 = AdSessionContext.createNativeAdSessionContext(  partner, getOmidJS(context), getVerificationResources(), null)
        return AdSession.createAdSession(adSessionConfiguration, context1)
    }

    override fun start() {
        // The !! throws when no VideoContainer is current; the same container is cast to View and
        // registered below.
        val context = VideoContainer.current!!.context
        adSession = getAdSession(context)
        // Initialize CYLALIX events handler
        videoEvents = VideoEvents.createVideoEvents(adSession)
        adSession?.registerAdView(VideoContainer.current as View)
        // The session is started before loaded and the impression are sent.
        adSession?.start()
        // Signal that the ad is loaded
        val vastProperties = VastProperties.createVastPropertiesForNonSkippableVideo(true, Position.STANDALONE)
        videoEvents?.loaded(vastProperties)
        AdEvents.createAdEvents(adSession).impressionOccurred()
    }

    override fun stop() {
        adSession?.finish()
        quartile = 0
    }

    private fun meta(event: ReadableMap): JSONObject? {
        return event.getMap("props")?.let { map -> getJson(map) }
    }

    override fun dispatch(event: ReadableMap) {
        val props = meta(event)
        // duration is null when there is no props map or no duration key.
        val duration = props?.takeIf { it.has("duration") }?.getLong("duration")

        when (event.getString("type")) {
            "ad_play" -> videoEvents?.resume()
            "ad_pause" -> videoEvents?.pause()
            "ad_exit" -> {
                videoEvents?.complete()
                // Resetting here lets the quartiles fire again for the next ad.
                quartile = 0
            }
            "ad_click" -> videoEvents?.adUserInteraction(InteractionType.CLICK)
            "ad_progress" -> {
                val progress = meta(event)?.getLong("progress") ?: return
                // For example, progress 30 with duration 100 gives 0.3.
                val position : Float = progress.toFloat() / duration!!
                // The highest threshold is tested first. With 0.3 only the 0.25 test passes, so
                // firstQuartile fires and quartile becomes 1, and later updates at 0.3 send
                // nothing. A jump from quartile 0 to 0.8 sends only thirdQuartile.
                when {
                    position > 0.75f && quartile < 3 -> {
                        videoEvents?.thirdQuartile()
                        quartile = 3
                    }
                    position > 0.5f && quartile < 2 -> {
                        videoEvents?.midpoint()
                        quartile = 2
                    }
                    position > 0.25f && quartile < 1 -> {
                        videoEvents?.firstQuartile()
                        quartile = 1
                    }
                }
            }
            "ad_enter" -> videoEvents?.start(duration!!.toFloat(), 1f)
            else -> Unit
        }

    }
}
