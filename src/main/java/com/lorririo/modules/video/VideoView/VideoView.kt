/*
 * A React Native view built on Brightcove's ExoPlayer view, which loads either a live stream found
 * by reference id or a VMAP URL, and reports player events back to JavaScript. Callers set source,
 * accountId and policyKey and then call tryLoad. tryLoad picks the live path or the plugin path,
 * and isVideoInited blocks a second load until stop resets it. On the live path, a Catalog lookup
 * feeds onVideo, which rebuilds the source URL, may swap in an analytics session URL and then
 * calls loadVideo. The view also hides the navigation bar in landscape on phones, from the time it
 * is attached to a window until it is detached.
 */
package com.lorririo.modules.video.VideoView

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.MediaController
import com.brightcove.onceux.OnceUxComponent
import com.brightcove.player.config.LoadControlConfig
import com.brightcove.player.display.ExoPlayerVideoDisplayComponent
import com.brightcove.player.display.VideoDisplayComponent
import com.brightcove.player.edge.Catalog
import com.brightcove.player.edge.VideoListener
import com.brightcove.player.event.EventEmitter
import com.brightcove.player.model.SourceCollection
import com.brightcove.player.model.Video
import com.brightcove.player.view.BrightcoveExoPlayerVideoView
import com.brightcove.player.view.BrightcoveSurfaceView
import com.crashlytics.android.Crashlytics
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.UiThreadUtil
import com.facebook.react.bridge.WritableMap
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.events.RCTEventEmitter
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.gms.cast.framework.CastContext
import com.lorririo.MainApplication
import com.lorririo.getWriteableMap
import com.lorririo.modules.DeviceInformation
import com.lorririo.modules.OrientationManager
import com.lorririo.modules.video.VideoContainer
import com.lorririo.modules.video.VideoEvent
import com.velnodex.android.hls.analytic.Session
import com.velnodex.android.hls.analytic.SessionFactory
import com.velnodex.android.hls.analytic.SessionLive
import com.velnodex.util.event.Event
import com.velnodex.util.event.EventListener
import com.velnodex.yoPlayerPolicy.PlayerPolicyImpl
import java.net.URL

class VideoView : BrightcoveExoPlayerVideoView {
    /**
     * Set to true by initVideo, play and loadVideo, and set to false by pauseContent and stop.
     */
    var isPlaying: Boolean? = false
    val destination = "bcsdk://streamapp.example"
    var name: String? = ""
    var brightcoveId: String? = ""
    var preferredBitRate = 0
    /**
     * Uses -1.0 as a sentinel, and stop resets it to that value.
     */
    var storedSeekToTime: Double = -1.0

    var reactContext: ReactContext? = null
    var accountId: String? = null
        set(value) {
            field = value
            analytics?.setAccount(value)
        }
    var policyKey: String? = null
    var licenseUri: String? = null

    /**
     * Guards tryLoad so that only one load happens until stop clears the flag.
     */
    private var isVideoInited: Boolean = false

    var pauseByCasting: Boolean = false
    var source: Source? = null
    var mSession: SessionLive? = null

    private var plugin: OnceUxComponent? = null
    private var catalog: Catalog? = null

    /**
     * Makes close run stop at most once for the view's lifetime.
     */
    var isClosedTriggered = false
    var isAdPlaying = false

    companion object {
        val PLAYER_EVENT = "playerEvent"
        private val ACTION_ON_CONFIGURATION_CHANGED = "onConfigurationChanged"
        /**
         * Delay used when the system UI visibility changes; registration and configuration
         * broadcasts use UPDATE_NO_DELAY instead.
         */
        private val UPDATE_DELAY_IN_MS = 3500L
        internal val UPDATE_NO_DELAY = 0L
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    constructor(context: Context, attributeSet: AttributeSet, defStyle: Int) : super(context, attributeSet, defStyle)

    /**
     * The view's Context is the current Activity, which the nav bar code later casts back to
     * Activity. Only this constructor runs init, so plugin stays null for the other constructors.
     */
    constructor(reactContext: ThemedReactContext, appContext: ReactApplicationContext, manager: VideoContainer)
            : super(reactContext.currentActivity) {
        init(reactContext)

        // check whether a memory configuration property (maxBufferMs and minBufferMs) must be applied
        applyLoadConfigIfRequired()
    }

    /**
     * Returns null when the display component is not the ExoPlayer one.
     */
    fun getExoPlayer(): ExoPlayer? = (videoDisplay as? ExoPlayerVideoDisplayComponent)?.exoPlayer

    /**
     * Makes the surface black and fills the parent, creates the plugin, configures analytics,
     * drops the default media controller and then subscribes the adapter to every event. The
     * listener handle is kept in eventListenerHandle.
     */
    private fun init(reactContext: ThemedReactContext) {
        this.reactContext = reactContext

        finishInitialization()
        (videoDisplay.renderView as? BrightcoveSurfaceView)?.setBackgroundColor(Color.BLACK)
        setLayoutParams(FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))

        plugin = OnceUxComponent(reactContext, this)

        analytics.setAccount(accountId)
        analytics.destination = destination

        // The cast selects the setMediaController overload that takes a MediaController.
        setMediaController(null as MediaController?)
        initListeners()

        // forward every player event to the adapter
        adapter = MediaEventListener(this)
        eventListenerHandle = eventEmitter.on("*", adapter)
    }

    /**
     * Receives every emitter event, and is given the analytics session once that session reaches
     * INITIALISED.
     */
    var adapter: MediaEventListener? = null
    var eventListenerHandle: Int = 0

    /**
     * The callback stores each session payload in mSession whatever its state, so stop can shut it
     * down. Only INITIALISED hands the session to the adapter and attaches an analytics observer
     * with advert details and raw VAST reporting turned off. NO_ANALYTICS takes no action.
     */
    private fun initialiseVelnodex(url: String): SessionFactory {
        val properties: Session.SessionProperties = Session.SessionProperties(url).userAgent("StreamApp")
        properties.addDebugFlags(2172)
        return SessionFactory.createForLiveWithThread(object : EventListener<Session> {
            override fun handle(event: Event<Session>) {
                mSession = event.payload as SessionLive
                when (mSession?.getState()) {
                    Session.State.INITIALISED -> {
                        adapter?.setSession(mSession!!)

                        val analyticIntegration = YSAnalyticsObserver(this@VideoView)
                        analyticIntegration
                                .reportAdvertDetails(false)
                                .reportRawVast(false)
                        mSession?.addAnalyticListener(analyticIntegration)
                        mSession?.setPlayerPolicy(PlayerPolicyImpl())
                    }

                    Session.State.NO_ANALYTICS -> {
                    }
                }
            }
        }, properties)
    }

    /**
     * Once the new emitter is installed, the four video-still events are removed from
     * videoStillDisplay, so the still display no longer reacts to them.
     */
    override fun setEventEmitter(eventEmitter: EventEmitter) {
        super.setEventEmitter(eventEmitter)

        videoStillDisplay?.removeListener("setVideoStill")
        videoStillDisplay?.removeListener("didSetVideoStill")
        videoStillDisplay?.removeListener("didRemoveVideoStill")
        videoStillDisplay?.removeListener("removeVideoStill")
    }

    /**
     * Clears the current playlist before the plugin processes the URI. plugin!! throws if the view
     * was built without the ThemedReactContext constructor.
     */
    fun initVideo(uri: String, performLicenseUrl: String?, brightcoveId: String?, name: String?) {
        this.brightcoveId = brightcoveId
        this.name = name
        licenseUri = performLicenseUrl
        clear()

        plugin!!.processVideo(uri)
        isPlaying = true
    }

    /**
     * Safe to call repeatedly: it acts only once source, policyKey and accountId are all non-null
     * and no video is loaded. A referenceId wins over a vmap. A source with neither leads to stop.
     */
    fun tryLoad() {
        if (isVideoInited || source == null || policyKey == null || accountId == null) {
            return
        }
        // The catalog is built once, with the first accountId and policyKey seen; later changes do
        // not rebuild it.
        if (catalog == null) {
            catalog = Catalog(this.eventEmitter, accountId, policyKey)
        }

        if (source?.referenceId != null) {
            loadLive(source?.referenceId as String, source?.postfixParams)
            isVideoInited = true
            return
        }

        if (source?.vmap != null) {
            // The two vmap branches differ only in whether a DRM license URL is passed on.
            if (source?.drmLicenseUrl != null) {
                this.initVideo(source?.vmap as String, source?.drmLicenseUrl as String, source?.brightcoveId, source?.name)
                isVideoInited = true
                return
            }
            this.initVideo(source?.vmap as String, null, source?.brightcoveId, source?.name)
            isVideoInited = true
            return
        }

        this.stop()
    }

    fun play() {
        isPlaying = true
        // Playback changes by emitting "play" on the event emitter rather than by calling the
        // player directly; pauseContent does the same with "pause".
        this.getEventEmitter().emit("play")
    }

    fun pauseContent() {
        isPlaying = false
        this.getEventEmitter().emit("pause")
    }

    /**
     * Resets state so that tryLoad can load again, shuts down the session, and stops remote Cast
     * media and clears companion containers on the UI thread. It then sends stop_request with
     * empty properties to JavaScript, and finally stops and clears playback. Any Throwable is
     * logged, and the steps after it are skipped.
     */
    fun stop() {
        try {
            storedSeekToTime = -1.0
            isPlaying = false
            isVideoInited = false

            mSession?.shutdown()

            UiThreadUtil.runOnUiThread(object : Runnable {
                override fun run() {
                    val castContext = CastContext.getSharedInstance(MainApplication.shared!!.applicationContext)
                    castContext?.sessionManager?.currentCastSession?.remoteMediaClient?.stop()
                    plugin?.clearCompanionContainers()
                }
            })
            val map = getWriteableMap(mapOf("type" to VideoEvent.stop_request))
            map.putMap("properties", getWriteableMap(mapOf()))
            this.onReceiveNativeEvent(map)

            this.stopPlayback()
            this.clear()
        } catch (t: Throwable) {
            Crashlytics.logException(t)
        }
    }

    fun close() {
        // The first call sets the flag before stopping, so repeated closes do nothing.
        if (this.isClosedTriggered === false) {
            this.isClosedTriggered = true
            this.stop()
        }
    }

    /**
     * seekTime is in seconds, so 90 becomes seekTo(90000). Negative values are ignored, and
     * nothing happens without a playback controller. The ads-disabled flag is applied before the
     * seek.
     */
    fun seek(seekTime: Int, adsDisabled: Boolean) {
        if (seekTime > -1) {
            this.playbackController?.let {
                it.setAdsDisabled(adsDisabled)
                this.seekTo(seekTime * 1000)
            }
        }
    }

    fun setPreferredPeakBitRate(newPreferredBitRate: Double) {
        // toInt truncates the value, so 1500000.9 becomes 1500000. The value is stored even when
        // the display is not ExoPlayer, but it is applied only when it is.
        this.preferredBitRate = newPreferredBitRate.toInt()

        val videoDisplay: VideoDisplayComponent? = this.videoDisplay
        if (videoDisplay !is ExoPlayerVideoDisplayComponent) {

        } else {
            val exoPlayerVideoDisplay: ExoPlayerVideoDisplayComponent = videoDisplay
            exoPlayerVideoDisplay.setPeakBitrate(preferredBitRate)
        }
    }

    /**
     * Looks up the video by reference id and loads it. On API 21 and above with postfixParams, the
     * source URL is rewritten first.
     */
    fun loadLive(referenceId: String, postfixParams: String?) {

        var fixedRefId = referenceId
        // Below API 21 the "-ssai" text is stripped from the reference id. The postfix branch in
        // onVideo also requires API 21 or above, so older devices play the catalog URL unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            fixedRefId = referenceId.replace("-ssai", "")
        }
        try {
            // A failure here is logged wrapped in a RuntimeException and does not stop the catalog
            // lookup.
            plugin?.processVideo("")
        } catch (e: Throwable) {
            Crashlytics.logException(RuntimeException("Error in loadLive", e))
        }
        // Does nothing while catalog is null, which is the case until tryLoad has created it.
        catalog?.findVideoByReferenceID(fixedRefId, null, object : VideoListener() {
            override fun onVideo(video: Video) {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH &&
                        postfixParams != null) {
                    val recreatedUrl = recreateUrl(video, postfixParams)
                    // The session factory is given the rebuilt URL with two extra flags appended,
                    // and its playerUrl may be null.
                    val url = initialiseVelnodex(recreatedUrl + "&yo.ac=true&yo.ah=true").playerUrl
                    val set = video.sourceCollections.values.first() as SourceCollection
                    val source = set.sources.first() as com.brightcove.player.model.Source
                    // put returns the previous value, so this branch is taken only when the source
                    // already had a url. Otherwise the Velnodex URL just written is overwritten
                    // below with the recreated URL.
                    if (url != null && source.properties.put("url", url) != null) {
                        loadVideo(video)
                        return
                    }
                    video.sourceCollections.values
                            .first()
                            .sources.first()
                            .properties.put("url", recreatedUrl)
                }
                loadVideo(video)
            }

            // Example: a source URL ending in "?a=1", postfix "p=2", advertising id AD and nuid N
            // give the source URL plus "&p=2&nuid=N&device_id=AD&optout=0". If the URL had no
            // query, "?" would be used in place of the first "&".
            private fun recreateUrl(video: Video, postfixParams: String): String {
                val source = (video
                        .sourceCollections
                        .values
                        .first() as SourceCollection)
                        .sources.first() as com.brightcove.player.model.Source
                val url = source.url
                // URL throws MalformedURLException for an invalid source URL, and the exception
                // propagates out of onVideo.
                val query = URL(url).query
                val nuids = mutableListOf<String>()
                val advertId = DeviceInformation.getAdvertisingIdentifier()
                if (advertId != null) {
                    // nuid is added only when both an advertising id and MainApplication.nuid are
                    // present.
                    if (MainApplication.nuid != null) {
                        nuids.add("nuid=" + MainApplication.nuid)
                    }
                    nuids.add("device_id=" + advertId!!)
                    nuids.add("optout=0")
                } else {
                    // Without an advertising id, the fields are sent empty with optout=1.
                    nuids.add("nuid=")
                    nuids.add("device_id=")
                    nuids.add("optout=1")
                }
                var extension = postfixParams + "&" + nuids.joinToString("&")
                val part = if (query == null) "?$extension" else "&$extension"
                return source.url + part
            }
        })
    }

    /**
     * Replaces the playlist with this single video and marks playback as playing.
     */
    fun loadVideo(video: Video) {
        clear()
        add(video)
        isPlaying = true
    }


    fun onReceiveNativeEvent(params: WritableMap) {
        // Sends params to JavaScript as "playerEvent" for this view's id, and does nothing while
        // reactContext is null.
        this.reactContext?.let {
            it.getJSModule(RCTEventEmitter::class.java)
                    ?.receiveEvent(id, PLAYER_EVENT, params)
        }
    }

    fun updateClosedCaptioningDisplay() {
        // Toggles captions on the UI thread; turning them on also sets the subtitle locale to
        // "en". It does nothing without a captioning controller.
        UiThreadUtil.runOnUiThread(object : Runnable {
            override fun run() {
                val controller = closedCaptioningController
                controller?.let {
                    if (it.isCaptioningEnabled) {
                        setClosedCaptioningEnabled(false)
                    } else {
                        setClosedCaptioningEnabled(true)
                        setSubtitleLocale("en")
                    }
                }
            }
        })
    }

    /**
     * This is called when initializing the Video view, and apply buffer memory configuration properties(maxBufferMs and minBufferMs)
     * if the user device is a low memory device in order to optimize video playing.
     */
    fun applyLoadConfigIfRequired() {
        // On low-memory devices both buffer bounds are set to 5000 ms, which applies only to the
        // ExoPlayer display.
        if (MainApplication.isLowMemoryDevice()) {
            val builder = LoadControlConfig.Builder()
            builder.setMaxBufferMs(5000)
            builder.setMinBufferMs(5000)

            (videoDisplay as? ExoPlayerVideoDisplayComponent)?.setLoadControlConfig(builder.build())
        }
    }

    /**
     * Re-applies the nav bar state immediately whenever the "onConfigurationChanged" broadcast
     * arrives.
     */
    private val onConfigurationChangedReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            manageNavBar(UPDATE_NO_DELAY)
        }
    }
    /**
     * Snapshot of the decor view's visibility flags, taken at registration and restored at
     * unregistration.
     */
    private var oldSystemUiVisibility: Int? = null
    /**
     * Keeps the pending landscape hide task so that a newer call, or unregistration, can cancel
     * it.
     */
    private var hideNavBar: Runnable? = null

    /**
     * In landscape the pending hide is cancelled and a new immersive hide is posted after
     * delayInMs. In portrait a show task is posted, and it is not tracked for cancelling. Any
     * other orientation changes nothing.
     */
    internal fun manageNavBar(delayInMs: Long) {
        val activity: Activity? = context as? Activity
        activity?.window?.decorView?.let {
            when (OrientationManager.getCurrentOrientation()) {
                OrientationManager.Orientation.LANDSCAPE -> {
                    hideNavBar?.let { runnable ->
                        it.handler.removeCallbacks(runnable)
                    }
                    hideNavBar = Runnable {
                        it.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    }
                    it.postDelayed(hideNavBar, delayInMs)
                }
                OrientationManager.Orientation.PORTRAIT -> {
                    it.postDelayed(Runnable {
                        it.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
                    }, delayInMs)
                }
                else -> {
                }
            }
        }
    }

    /**
     * On phones only, this registers the broadcast receiver, saves the current UI flags, and
     * re-runs manageNavBar 3500 ms after any visibility change. It then applies the nav bar state
     * at once.
     */
    private fun registerNavBarHandler() {
        val activity = context as? Activity
        if (activity != null) {
            // Only for mobile
            if (DeviceInformation.isLikelyTablet(activity)) {
                return
            }
            activity.registerReceiver(onConfigurationChangedReceiver, IntentFilter(ACTION_ON_CONFIGURATION_CHANGED))
            activity.window?.decorView?.let {
                oldSystemUiVisibility = it.systemUiVisibility
                it.setOnSystemUiVisibilityChangeListener {
                    manageNavBar(UPDATE_DELAY_IN_MS)
                }
            }
            manageNavBar(UPDATE_NO_DELAY)
        }
    }

    /**
     * Undoes registerNavBarHandler. The same tablet check ensures that unregisterReceiver runs
     * only where the receiver was registered.
     */
    private fun unregisterNavBarHandler() {
        val activity = context as? Activity
        if (activity != null) {
            // Only for mobile
            if (DeviceInformation.isLikelyTablet(activity)) {
                return
            }
            activity.unregisterReceiver(onConfigurationChangedReceiver)
            activity.window?.decorView?.let {
                hideNavBar?.let { runnable ->
                    it.handler.removeCallbacks(runnable)
                }
                oldSystemUiVisibility?.let { visibility ->
                    it.systemUiVisibility = visibility
                }
                it.setOnSystemUiVisibilityChangeListener(null)
            }
        }
    }

    /**
     * Attaching and detaching pair up the nav bar registration with the view's time in a window.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        registerNavBarHandler()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        unregisterNavBarHandler()
    }
}
