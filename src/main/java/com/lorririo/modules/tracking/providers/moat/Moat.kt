/*
 * Drives a per-ad video tracker from dispatched events. Construction starts the analytics SDK
 * once, and disables ad-id collection when ad tracking is limited. A start event records the
 * partner code, replaces any running tracker and registers the ad with the current video view.
 * Every event is then forwarded to the tracker, and a complete event clears it. Events that arrive
 * before any start event are dispatched with a null tracker.
 */
package com.lorririo.modules.tracking.providers.moat

import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.UiThreadUtil
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.ixdenor.analytics.mobile.nine.MoatAdEvent
import com.ixdenor.analytics.mobile.nine.MoatAnalytics
import com.ixdenor.analytics.mobile.nine.MoatOptions
import com.ixdenor.analytics.mobile.nine.ReactiveVideoTracker
import com.lorririo.MainActivity
import com.lorririo.MainApplication
import com.lorririo.modules.tracking.providers.Trackable
import com.lorririo.modules.video.VideoContainer
import java.io.IOException
import java.util.Locale

class Moat @Throws(
    GooglePlayServicesNotAvailableException::class,
    GooglePlayServicesRepairableException::class,
    IOException::class
) constructor(override val params: HashMap<String, Any?>?) : Trackable(params) {
    private var instance: ReactiveVideoTracker? = null
    private var partnerCode: String? = null

    override fun start() {
        // Without a partner code from an earlier start event, start does nothing and keeps any
        // existing tracker.
        val partnerCode = partnerCode ?: return
        // The previous tracker is stopped first, so starting a new ad never leaves the old one
        // running.
        instance?.stopTracking()
        instance = MoatDispatcher.createCustomTracker(partnerCode)
        MainActivity.instance?.let { instance?.setActivity(it) }
    }

    override fun stop() {
        instance?.stopTracking()
        instance = null
    }

    override fun dispatch(event: ReadableMap) {
        // All handling runs on the UI thread, including the tracker calls and the reads of the
        // video view's measured size. Unknown type codes or missing props drop the event.
        UiThreadUtil.runOnUiThread {
            val eventType = MoatEventType.init(event.getInt("type")) ?: return@runOnUiThread
            val props = event.getMap("props") ?: return@runOnUiThread
            if (eventType == MoatEventType.NINEMoatAdEventStart) {
                partnerCode = props.getString("partnerCode")
                start()
                // Metric values are converted to strings, and size is added as width x height,
                // e.g. "640x360". Duration is truncated, so 30.7 becomes 30. Nothing is registered
                // if adMetrics is absent or there is no current video view.
                props.getMap("adMetrics")?.toHashMap()?.entries
                    ?.map { (k, v) -> k to v.toString() }?.toMap()?.toMutableMap()?.let { adMetrics ->
                        VideoContainer.current?.let { videoView ->
                            val duration = props.getDouble("duration").toInt()
                            val size =
                                String.format(Locale.UK, "%sx%s", videoView.measuredWidth, videoView.measuredHeight)
                            adMetrics["size"] = size
                            MoatDispatcher.trackVideoAd(instance, adMetrics, duration, videoView)
                        }
                    }
            }
            // Progress is truncated to an Int, e.g. 15.9 becomes 15. The start event itself is
            // also forwarded once its tracker exists.
            val adEvent = MoatAdEvent(
                eventType.moatEvent,
                props.getDouble("progress").toInt()
            )
            MoatDispatcher.dispatchEvent(instance, adEvent)
            // stop runs only after the complete event has been dispatched, so the tracker receives
            // it before being cleared.
            if (eventType == MoatEventType.NINEMoatAdEventComplete) {
                stop()
            }
        }
    }

    init {
        val options = MoatOptions()
        // Requires MainApplication.instance to be set. The ad-id lookup can throw the Play
        // services exceptions declared on the constructor, and then construction fails.
        val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(MainApplication.instance!!.applicationContext)
        // Skip advertising id collection when the user has limited ad tracking
        options.disableAdIdCollection = adInfo.isLimitAdTrackingEnabled


        MoatAnalytics.getInstance().start(options, MainApplication.instance)
    }
}
