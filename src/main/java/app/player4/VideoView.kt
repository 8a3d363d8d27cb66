/*
 * Drives one React Native player. It builds the Brightcove view lazily, together with its SSAI
 * plugin and a catch-all event listener, applies play, pause, seek and picture-in-picture state,
 * and sends "playerEvent" events to JavaScript. prepareSource picks one of three paths from the
 * source map: a referenceId stream played directly or through a local proxy that registers an ad
 * session, a VMAP handed to the SSAI plugin, or a catalog lookup with an ad config. stop tears
 * down the proxy and ad sessions and clears sourceProcessed, so a later prepareSource can load
 * again. Most methods call ensureBcovView first, so whichever call comes first creates the view.
 */
package app.player4

import ad.session.LoadCallback
import adsession.ProxyCallback
import ad.session.ServerSideAdSession
import ad.session.SessionFactory
import ad.session.SessionProperties
import ad.session.TrackingEvents
import android.app.Activity
import android.net.Uri
import android.view.Choreographer
import android.webkit.WebSettings
import android.widget.FrameLayout
import android.widget.MediaController
import androidx.core.view.D_2
import com.brightcove.player.C_2
import com.brightcove.player.captioning.BrightcoveCaptionStyle
import com.brightcove.player.display.ExoPlayerVideoDisplayComponent
import com.brightcove.player.edge.Catalog
import com.brightcove.player.management.BrightcoveClosedCaptioningManager
import com.brightcove.player.model.DeliveryType
import com.brightcove.player.model.Video
import com.brightcove.player.network.HttpRequestConfig
import com.brightcove.ssai.SSAIComponent
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.UiThreadUtil
import com.facebook.react.bridge.WritableMap
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.events.RCTEventEmitter
import com.google.android.exoplayer2.ExoPlayer
import com.lorririo.modules.OrientationManager
import com.lorririo.modules.PictureInPictureManager
import dispatch.ResultDispatcher
import app.hauler.HaulerUtils
import logging.Maker
import holder.ObjectHolder
import app.interop.MultiAdapter
import io.branch.referral.s_2
import listener.ScreenOrientation
import logging.ErrorReporter
import proxy.ProxyServer
import app.receivers.AppBroadcastReceiver
import app.support.AppPrefs
import app.tasks.TaskRunner
import java.io.IOException
import java.lang.ref.WeakReference
import java.net.MalformedURLException
import java.net.ServerSocket
import java.net.URISyntaxException
import java.net.URL
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong

/**
 * Controller for one player view. It holds the source, the ad session and the proxy state, and
 * drives a BrightcoveVideoView that is created on first use.
 */
class VideoView(@JvmField val reactContext: ThemedReactContext) {
    /**
     * Set once by startIfAttached and cleared by resetSource, so stop runs from startIfAttached
     * only once per source reset.
     */
    var loaded = false
    var sourceUrl: String? = ""
    var videoName: String? = ""
    var source: s_2? = null
    lateinit var bcovVideoView: BrightcoveVideoView
    var deliveryType: DeliveryType? = DeliveryType.HLS
    var velnodexEnabled: Boolean? = null
    internal var proxySession: PlaybackPositionTracker? = null
    var ssaiComponent: SSAIComponent? = null
    var weakEventHandler: WeakEventHandler? = null
    var eventListener: VideoEventListener? = null
    var eventListenerId: Int? = null
    var catalog: Catalog? = null
    var accountId: String? = null
    var policyKey: String? = null
    var yoAdSession: ServerSideAdSession? = null

    var pendingPlay = false
    var playerReady = false
    var paused = false

    private var callbackId: Int? = null
    /**
     * -1.0 means no position; seekTo2 ignores any value not above -1.0, and stop resets to it.
     */
    var startPosition = -1.0

    var retryCount = 0
    val pendingTask: AppBroadcastReceiver = AppBroadcastReceiver(this, 9)
    /**
     * 15000 ms; prepareSource defers any call made within this window after lastProcessTime, which
     * only the VMAP path sets.
     */
    private val retryTimeoutMillis = TimeUnit.SECONDS.toMillis(15)
    var pipEnabled = true
    var trackingEnabled = true
    var pipActive = false
    var inPictureInPicture = false
    var lastProcessTime: Long = 0
    /**
     * Set when prepareSource is called inside the retry window and returns without processing.
     */
    var pendingProcess = false
    /**
     * Makes prepareSource return at once after a source has been handled; stop clears it.
     */
    var sourceProcessed = false
    var hasReferenceId = false
    private var orientationCallback: TaskRunner? = null
    /** The decor view's flags when the player was first attached; null before that. */
    var savedSystemUiVisibility: Int? = null
    /**
     * Exposes the last portrait task posted by scheduleOrientationUpdate; null until one has been
     * posted.
     */
    val systemUiRunnable: Runnable? get() = orientationCallback

    /**
     * Only the first call made while the view is attached and not yet loaded goes on to call stop;
     * later calls do nothing until resetSource clears loaded.
     */
    fun startIfAttached() {
        if (ensureBcovView().isAttachedToWindow && !loaded) {
            loaded = true
            stop()
        }
    }

    /**
     * Creates the view on first call and returns the same instance afterwards.
     * finishInitialization runs before layout and listeners are set, the SSAI plugin is stored on
     * the view's videoController, and a listener subscribed to every event ("*") is registered,
     * with its id kept in eventListenerId.
     */
    fun ensureBcovView(): BrightcoveVideoView {
        if (!::bcovVideoView.isInitialized) {
            bcovVideoView = BrightcoveVideoView(this, reactContext)
            bcovVideoView.finishInitialization()
            bcovVideoView.layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            val controller: VideoView = bcovVideoView.videoController

            val plugin = SSAIComponent(controller.reactContext, bcovVideoView)
            controller.ssaiComponent = plugin
            bcovVideoView.setMediaController(null as MediaController?)
            bcovVideoView.initListeners()

            val eventListener = VideoEventListener(this).also { this.eventListener = it }
            eventListenerId = bcovVideoView.eventEmitter?.on("*", eventListener)

            weakEventHandler = WeakEventHandler(WeakReference(this))
            return bcovVideoView
        } else {
            return bcovVideoView
        }
    }

    fun getExoPlayer(): ExoPlayer? {
        val videoDisplay = ensureBcovView().videoDisplay
        // Null when the display component is not an ExoPlayer one.
        return (videoDisplay as? ExoPlayerVideoDisplayComponent)?.exoPlayer
    }

    fun currentPlayer(): ExoPlayer? = getExoPlayer()

    /**
     * Uses the React activity, or else the view's context if that is an Activity; without a decor
     * view it returns. A portrait update removes the previously posted portrait task before
     * posting, so only the latest one runs. Landscape tasks are not kept and cannot be removed,
     * and any other orientation, or a null manager, posts nothing.
     */
    fun scheduleOrientationUpdate(delayMillis: Long) {
        val activity: Activity? = reactContext.currentActivity ?: ensureBcovView().context as? Activity
        val rootView = activity?.window?.decorView
        if (rootView == null) {
            return
        }
        val manager = OrientationManager.instance
        val orientation = manager?.getCurrentOrientation()
        val newRunnable: Runnable

        when (orientation) {
            ScreenOrientation.PORTRAIT -> {
                orientationCallback?.let { rootView.removeCallbacks(it) }
                val task = TaskRunner(rootView, 27)
                orientationCallback = task
                newRunnable = task
                rootView.postDelayed(newRunnable, delayMillis)
            }
            ScreenOrientation.LANDSCAPE -> {
                newRunnable = D_2(rootView, 3)
                rootView.postDelayed(newRunnable, delayMillis)
            }
            else -> {}
        }
    }

    fun sendPlayerEvent(params: WritableMap) {
        val view: BrightcoveVideoView? = ensureBcovView()
        // The event is sent against the Brightcove view's id; with no emitter module it is
        // dropped.
        val emitter = reactContext.getJSModule<RCTEventEmitter?>(RCTEventEmitter::class.java)
        if (emitter != null) {
            emitter.receiveEvent(view!!.id, "playerEvent", params)
        }
    }

    /**
     * The UI-thread task is only posted, so paused and the picture-in-picture state change before
     * it runs; a "pause" event is then emitted on the Brightcove emitter.
     */
    fun pause() {
        UiThreadUtil.runOnUiThread((VideoActionTask(this, 2)))
        paused = true
        updatePictureInPicture(false)
        ensureBcovView().eventEmitter?.emit("pause")
    }

    /**
     * Does nothing, including leaving paused unchanged, while the view is not attached.
     */
    fun play() {
        if (ensureBcovView().isAttachedToWindow) {
            updatePictureInPicture(true)
            paused = false
            ensureBcovView().start()
        }
    }

    /**
     * While attached, applies the flag to the ExoPlayer when one exists; true also goes through
     * play, which clears paused and turns picture-in-picture on.
     */
    fun setPlayWhenReady(playWhenReady: Boolean) {
        if (ensureBcovView().isAttachedToWindow) {
            val player = getExoPlayer()
            if (player != null) {
                player.setPlayWhenReady(playWhenReady)
            }
            if (playWhenReady) {
                this.play()
            }
        }
    }

    fun resetSource() {
        loaded = false
        sourceUrl = source?.m()
        // Null when the source map has no "name" key.
        videoName = (source?.b as ReadableMap?)?.takeIf { it.hasKey("name") }?.getString("name")
        ensureBcovView().clear()
    }

    /**
     * Takes seconds and seeks in milliseconds, e.g. 12.5 becomes 12500. It is skipped for -1.0 or
     * lower, or when there is no playback controller; the ads flag is set before the seek.
     */
    fun seekTo2(position: Double, disableAds: Boolean) {
        if (position > -1.0) {
            ensureBcovView().playbackController?.let {
                it.setAdsDisabled(disableAds)
                ensureBcovView().seekTo((position * 1000.0).toLong())
            }
        }
    }

    fun sendSeekBeginEvent(distance: Double) {
        val distanceData = mapOf("distance" to distance)
        sendPlayerEvent(
            HaulerUtils.toWritableMap(
                mapOf(
                    "type" to "seek_begin_in_picture_in_picture_mode",
                    "properties" to distanceData
                )
            )
        )
    }

    /**
     * pipActive is stored even when no PictureInPictureManager instance exists; the manager gets
     * the pipEnabled flag, this state and inPictureInPicture together.
     */
    fun updatePictureInPicture(active: Boolean) {
        pipActive = active
        val mgr = PictureInPictureManager.instance
        if (mgr != null) {
            mgr.setPipParams(pipEnabled, active, inPictureInPicture)
        }
    }

    fun updateCaptionStyle() {
        val curStyle = BrightcoveClosedCaptioningManager.getInstance(reactContext).style
        // Applies the captioning_font_size preference with the value "0.85" to the current style,
        // writes it back, then posts a callback for the next frame.
        val style = BrightcoveCaptionStyle.updateStyleByPreferenceKey(
            curStyle, "captioning_font_size", "0.85"
        )
        BrightcoveClosedCaptioningManager.getInstance(reactContext).style = style

        Choreographer.getInstance().postFrameCallback(androidx.dynamicanimation.animation.a_2(this, 1))
    }

    /**
     * Resets position, picture-in-picture and sourceProcessed first, so a later prepareSource is
     * not blocked even if the teardown below fails. The proxy session's timer is cancelled and its
     * timer and sink cleared before the session goes to a UI-thread task. velnodexEnabled goes
     * back to false, and any Throwable is reported rather than rethrown.
     */
    fun stop() {
        try {
            startPosition = -1.0
            updatePictureInPicture(false)
            inPictureInPicture = false
            sourceProcessed = false

            proxySession?.let {
                val timer = it.positionTimer
                timer?.cancel()
                it.positionTimer = null
                it.eventSink = null
                UiThreadUtil.runOnUiThread(com.google.android.exoplayer2.util.a_2(28, this, it))
            }

            velnodexEnabled = false
            proxySession = null

            yoAdSession?.release()
            yoAdSession = null
            UiThreadUtil.runOnUiThread(VideoActionTask(this, 1))
        } catch (e: Throwable) {
            ErrorReporter.tag("VideoView.stop()").error(e)
        }
    }

    fun prepareSource() {

        // Rate limit: with lastProcessTime 100000, a call at 110000 is below 115000, so it only
        // sets pendingProcess. The initial lastProcessTime of 0 lets the first call through.
        if (System.currentTimeMillis() < lastProcessTime + retryTimeoutMillis) {
            pendingProcess = true
            return
        }

        val _accountId = accountId
        val _policyKey = policyKey
        val currentSource = source

        // Returns without a report when already processed or when the source, policy key or
        // account id is missing.
        if (sourceProcessed || currentSource == null || _policyKey == null || _accountId == null) {
            return
        }

        val sourceMap = currentSource.b as ReadableMap

        hasReferenceId = sourceMap.takeIf { it.hasKey("referenceId") }?.getString("referenceId") != null

        // Built once with the first account and policy key; later changes to those fields do not
        // rebuild it. The catalog path below relies on this for its non-null assertion.
        if (catalog == null) {
            val eventEmitter = ensureBcovView().eventEmitter
            catalog = Catalog.Builder(eventEmitter, _accountId)
                .setPolicy(_policyKey)
                .build()
        }

        // referenceId path. SSAI plugin listeners are removed before the stream is loaded. When
        // n() is null nothing is loaded, but the source is still marked processed.
        val refId = sourceMap.takeIf { it.hasKey("referenceId") }?.getString("referenceId")
        if (refId != null) {
            if (ssaiComponent != null) {
                ssaiComponent!!.removeListeners()
            }
            if (currentSource.n() != null) {
                val streamType = sourceMap.takeIf { it.hasKey("streamType") }
                    ?.getString("streamType")
                val videoUrl: String
                // Defaults to HLS; a streamType missing from AppPrefs.deliveryTypes keeps HLS.
                deliveryType = DeliveryType.HLS
                streamType?.let {
                    val enumStyle = AppPrefs.deliveryTypes
                    if (enumStyle.containsKey(it)) {
                        deliveryType = enumStyle[it]!!
                    }
                }
                // With velnodexEnabled the stream is served through a local proxy. "yo.lpa" is
                // "dur" only for HLS.
                videoUrl = if (velnodexEnabled == true) {
                    val videoUrlYS = Uri.parse(currentSource.n()!!).buildUpon()
                        .appendQueryParameter("yo.ac", "true")
                        .appendQueryParameter("yo.ah", "true")
                        .appendQueryParameter("yo.me", "true")
                        .appendQueryParameter("yo.av", "4")
                        .appendQueryParameter("yo.br", "false")
                        .appendQueryParameter("yo.lp", "false")
                        .appendQueryParameter(
                            "yo.lpa",
                            if (deliveryType == DeliveryType.HLS) "dur" else "true"
                        )
                        .build()
                        .toString()

                    val properties = SessionProperties()
                    try {
                        // If the default user agent cannot be read, the error is logged and the
                        // session goes on without a user agent.
                        WebSettings.getDefaultUserAgent(reactContext)?.let { ua ->
                            C_2.HTTP_USER_AGENT = ua
                            properties.userAgent = ua
                        }
                    } catch (t: Throwable) {
                        ErrorReporter.tag("VELNODEX-YoAdManager").error(t)
                    }
                    val dispatcher = ResultDispatcher(this, 1)
                    val sessions = SessionFactory.cache
                    // expiry starts at the current time and callbackTime is set once the proxy is
                    // ready; ProxyCallback gets both.
                    val timeBase = System.currentTimeMillis()
                    val expiry = AtomicLong(timeBase)
                    val callbackTime = AtomicLong()
                    // Starts a local proxy for the stream and returns its URL, or null on failure
                    val localUrl: String? = run {
                        try {
                            // Only URI syntax and malformed-URL errors become a -3 error session;
                            // any other exception is rethrown out of prepareSource.
                            URL(videoUrlYS).toURI()
                        } catch (exception: Exception) {
                            if (exception !is URISyntaxException && exception !is MalformedURLException) {
                                throw exception
                            }
                            val advert = SessionFactory.createSession(
                                -3,
                                "******* Malformed URL exception:" + exception.message
                            )
                            dispatcher.dispatch(MultiAdapter(advert))
                            return@run null
                        }
                        val sessionProperties = SessionProperties(properties)
                        // A token already in the session cache yields a -12 error session and no
                        // proxy.
                        if (sessions.containsKey(sessionProperties.token)) {
                            val session = SessionFactory.createSession(
                                -12,
                                "SessionProperties token must be unique"
                            )
                            dispatcher.dispatch(MultiAdapter(session))
                            return@run null
                        }
                        val queue = ObjectHolder(2)
                        var server: ProxyServer? = null
                        var sock: ServerSocket? = null
                        try {
                            // Port 0 lets the system pick a free port. If the socket or server
                            // cannot be created, the socket is closed and server stays null, which
                            // leads to the -12 error below.
                            sock = ServerSocket(0)
                            sock.reuseAddress = true
                            server = ProxyServer(
                                sock,
                                queue,
                                sessionProperties.customHeaders,
                                sessionProperties.proxyUserAgent,
                                sessionProperties.timeout
                            )
                        } catch (exception: Exception) {
                            Maker.logErrorChunked(
                                TrackingEvents.logTag(),
                                "Failed to open ServerSocket"
                            )
                            try {
                                sock?.close()
                            } catch (ioException: IOException) {
                            }
                        }
                        if (server != null) {
                            // The proxy runs on its own thread.
                            val thread = Thread(server)
                            thread.start()
                        }

                        server?.let {
                            val callSessionTokenRefreshCallback = ProxyCallback(callbackTime, expiry, it)
                            val session = SessionFactory(videoUrlYS, it, 3)
                            val loadCallback = LoadCallback(
                                sessionProperties,
                                it,
                                session,
                                dispatcher,
                                queue,
                                videoUrlYS,
                                callSessionTokenRefreshCallback
                            )
                            it.listeners.add(loadCallback)
                            // Registering the session under its token makes a later call with the
                            // same token fail the uniqueness check above.
                            sessions[sessionProperties.token] = session
                            callbackTime.set(System.currentTimeMillis())

                            return@run "http://localhost:${it.port}/$videoUrlYS"
                        }
                        val session = SessionFactory.createSession(
                            -12,
                            "Cannot initialise ProxyServer"
                        )
                        dispatcher.dispatch(MultiAdapter(session))
                        null
                    }
                    // When no local URL was produced, prepareSource returns before sourceProcessed
                    // is set, so a later call can try again.
                    localUrl ?: return
                } else {
                    currentSource.n()!!
                }
                // Clears the previous video before adding the new one and marks picture-in-picture
                // active.
                ensureBcovView().clear()
                val video = Video.createVideo(videoUrl, deliveryType)
                ensureBcovView().add(video)
                updatePictureInPicture(true)
            }
            sourceProcessed = true
            return
        }

        // Defaults to false when the key is absent, which selects the VMAP path.
        val useCatalog = sourceMap.takeIf { it.hasKey("useCatalog") }?.getBoolean("useCatalog") ?: false
        if (!useCatalog) {
            val vmap = currentSource.o()
            if (vmap != null) {
                // resetSource clears the view before the SSAI plugin processes the VMAP. If the
                // plugin is null the error is reported, but the source is still marked processed
                // and the retry window starts.
                resetSource()
                ssaiComponent?.processVideo(vmap)
                      ?: ErrorReporter.tag("processVideo").error(Throwable("VideoView.plugin is null"))
                sourceProcessed = true
                updatePictureInPicture(true)
                lastProcessTime = System.currentTimeMillis()
            } else {
                // With no VMAP there is nothing to play, so the player is torn down.
                stop()
            }
        } else {
            val adConfigId = sourceMap.takeIf { it.hasKey("adConfigId") }?.getString("adConfigId")
            val vmapParams = sourceMap.takeIf { it.hasKey("vmapParams") }?.getString("vmapParams")
            val brightcoveId = currentSource.m()
            if (brightcoveId != null && adConfigId != null && vmapParams != null) {
                // The lookup is asynchronous: SourceVideoListener gets vmapParams, and this path
                // does not set sourceProcessed or lastProcessTime. A missing id, adConfigId or
                // vmapParams goes to stop instead.
                catalog!!.findVideoByID(
                    brightcoveId,
                    HttpRequestConfig.Builder()
                        .addQueryParameter("ad_config_id", adConfigId)
                        .build(),
                    SourceVideoListener(this, vmapParams)
                )
            } else {
                stop()
            }
        }
    }
}
