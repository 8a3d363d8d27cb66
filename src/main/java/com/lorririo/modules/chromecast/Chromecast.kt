/*
 * Bridges the Google Cast framework to React Native JavaScript. JavaScript calls load media,
 * control playback, seek, set volume, disconnect or change the stored receiver id, and cast state
 * goes back to JavaScript as device events. Work on the session manager, media loading, volume and
 * event emission is posted to the UI thread, either through ChromecastRunnable or through lambdas
 * that call the companion helpers. Host resume registers one cached session listener and host
 * destroy removes that same instance. Every Cast object is reached through the shared CastContext,
 * so if that can't be obtained, each call that needs a session does nothing.
 */
package com.lorririo.modules.chromecast

import playback.Playback
import app.chromecast.CastEvent
import app.chromecast.CastListenerImpl
import app.chromecast.CastSessionListener
import app.chromecast.ChromecastRunnable
import app.chromecast.RemoteMediaListener
import app.hauler.HaulerUtils
import android.content.Context
import com.facebook.react.bridge.LifecycleEventListener
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.ReadableType
import com.facebook.react.bridge.UiThreadUtil
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.google.android.gms.cast.Cast
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaLoadOptions
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.Session
import com.google.android.gms.cast.framework.SessionManager
import com.google.android.gms.cast.framework.SessionManagerListener
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import json.toMap
import org.json.JSONObject
import logging.ErrorReporter
import strings.StringUtils

class Chromecast : ReactContextBaseJavaModule, LifecycleEventListener {
    /**
     * Backing fields for the listener getters below; each is filled on the first read and then
     * reused, so the same instance is always handed out.
     */
    private var _castListener: Cast.Listener? = null
    private var _remoteMediaClientListener: RemoteMediaClient.Listener? = null
    private var _sessionManagerListener: SessionManagerListener<Session>? = null
    var playback: Playback? = null

    constructor(reactContext: ReactApplicationContext) : super(reactContext) {
        // Registering for host lifecycle callbacks is what drives setup on resume and tearDown on
        // destroy.
        reactContext.addLifecycleEventListener(this)
    }

    private fun setup() {
        // Listener registration is posted to the main thread, which the Cast SessionManager
        // requires.
        UiThreadUtil.runOnUiThread(ChromecastRunnable(this, 0))
    }

    private fun tearDown() {
        UiThreadUtil.runOnUiThread(ChromecastRunnable(this, 1))
    }

    private fun setVolumeOnUiThread(chromecast: Chromecast, value: Double) {
        // With no current CastSession the assignment is skipped.
        chromecast.session?.volume = value
    }

    /**
     * Returns null for a null map, so the load options carry no custom data; otherwise the map's
     * entries are copied into a JSONObject.
     */
    internal fun createJsonObject(copyFrom: ReadableMap?): JSONObject? {
        if (copyFrom != null) {
            return JSONObject(copyFrom.toHashMap())
        }
        return null
    }

    internal fun createMediaMetadata(metaMap: ReadableMap?): MediaMetadata {
        // The metadata type is fixed to TV show whatever the incoming map holds.
        val metaData = MediaMetadata(MediaMetadata.MEDIA_TYPE_TV_SHOW)
        if (metaMap != null) {
            // Each key passes through StringUtils.withPrefix with the Cast metadata namespace, and
            // any non-String value is stored as an empty string, so a numeric entry such as 3
            // arrives as "".
            metaMap.toHashMap()?.forEach {
                val key = StringUtils.withPrefix(it.key, "com.google.android.gms.cast.metadata.")
                val value: String = when (val value = it.value) {
                    is String -> value
                    else -> ""
                }
                metaData.putString(key, value)
            }
        }

        return metaData
    }

    @Suppress("unused")
    @ReactMethod
    fun disconnect() {
        UiThreadUtil.runOnUiThread(ChromecastRunnable(this, 2))
    }

    // The main-thread work of setup, tearDown and disconnect, which ChromecastRunnable runs.
    internal fun runScheduledTask() = setupOnUiThread(this)

    internal fun runDeferredTask() = tearDownOnUiThread(this)

    internal fun runPendingTask() {
        // Stops remote playback first, then ends the session with stopCasting set to true, so the
        // receiver app is also asked to stop.
        session?.remoteMediaClient?.stop()
        sessionManager?.endCurrentSession(true)
    }

    internal val castListener: Cast.Listener
        get() {
            _castListener?.let { return it }
            // Builds a CastListenerImpl bound to this module and caches it in _castListener.
            return CastListenerImpl(this).also { _castListener = it }
        }

    internal val context: CastContext?
        get() = try {
            // getSharedInstance can throw, for example when Play Services can't supply a context;
            // any Throwable is reported under REACT_CLASS and yields null, which makes
            // sessionManager and session null too.
            CastContext.getSharedInstance(reactApplicationContext)
        } catch (t: Throwable) {
            ErrorReporter.tag(REACT_CLASS).errorWithMessage(t, "getCastContext")
            null
        }

    override fun getName(): String {
        return REACT_CLASS
    }

    internal val remoteMediaClientListener: RemoteMediaClient.Listener
        get() {
            _remoteMediaClientListener?.let { return it }
            return RemoteMediaListener(this).also { _remoteMediaClientListener = it }
        }

    val session: CastSession?
        get() = sessionManager?.currentSession as? CastSession

    val sessionManager: SessionManager?
        get() = context?.sessionManager

    internal val sessionManagerListener: SessionManagerListener<Session>
        get() {
            _sessionManagerListener?.let { return it }
            // Caching matters here: tearDownOnUiThread must remove exactly the instance
            // setupOnUiThread added, or the listener would stay registered.
            return CastSessionListener(this).also { _sessionManagerListener = it }
        }

    @Suppress("unused")
    @ReactMethod
    fun loadMedia(media: ReadableMap?) {
        // Parsing and loading run on the UI thread in loadMediaOnUiThread, which ignores a null
        // map.
        UiThreadUtil.runOnUiThread { loadMediaOnUiThread(media, this) }
    }

    override fun onHostDestroy() {
        // Removes the session listener when the React host is destroyed.
        tearDown()
    }

    override fun onHostPause() {
    }

    override fun onHostResume() {
        // Runs on every resume, each time adding the same cached listener instance.
        setup()
    }

    @Suppress("unused")
    @ReactMethod
    fun pause() {
        session?.remoteMediaClient?.pause()
    }

    @ReactMethod
    fun play() {
        session?.remoteMediaClient?.play()
    }

    // `to` is a fraction of the stream duration
    @ReactMethod
    fun seek(to: Double) {
        // Any missing link in the chain, from session to media info, abandons the seek.
        val duration = session?.remoteMediaClient?.mediaStatus?.mediaInfo?.streamDuration
            ?: return

        // streamDuration is in milliseconds, so to = 0.25 with a 120000 ms stream seeks to 30000
        // ms.
        val position: Double = to * duration
        session?.remoteMediaClient?.seek(position.toLong())
    }

    fun send(event: CastEvent, session: Session?, properties: Map<String, Any?>? = null) {
		// Emission and the reading of session state both happen on the UI thread.
		UiThreadUtil.runOnUiThread { sendOnUiThread(this, event, session, properties) }
	}

    @ReactMethod
    fun setVolume(value: Double) {
        UiThreadUtil.runOnUiThread { setVolumeOnUiThread(this, value) }
    }

    @ReactMethod
    fun stop() {
        session?.remoteMediaClient?.stop()
    }

    @Suppress("unused")
    @ReactMethod
    fun toggleReceiverID(info: ReadableMap?) {
        UiThreadUtil.runOnUiThread { toggleReceiverIdOnUiThread(info, this) }
    }

    internal fun updateAppPreference(name: String, value: String?) {
        // apply writes asynchronously; a null value removes the key instead of storing a string.
        reactApplicationContext.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
            .edit()
            .putString(name, value)
            .apply()
    }
    
    companion object {
        /**
         * Both the module name seen by JavaScript and the error-reporting tag.
         */
        const val REACT_CLASS = "Chromecast"
        /**
         * Preference key under which toggleReceiverID stores the receiver id.
         */
        const val PREF_CHROMECAST_RECV_ID = "chromecastReceiverId"

        private fun tearDownOnUiThread(chromecast: Chromecast) {
		// Without a session manager there is nothing to remove from.
		val session = chromecast.sessionManager ?: return
		session.removeSessionManagerListener(chromecast.sessionManagerListener)
	    }

        private fun setupOnUiThread(chromecast: Chromecast) {
            chromecast.sessionManager?.addSessionManagerListener(chromecast.sessionManagerListener)
        }

	    private fun toggleReceiverIdOnUiThread(info: ReadableMap?, chromecast: Chromecast) {
            // A null map or one without a "receiver" key leaves the preference untouched and sends
            // no event.
            if (info == null) {
                return
            }

            if (!info.hasKey("receiver")) {
                return
            }

            // A null value here clears the stored receiver id through updateAppPreference.
            val receiverId = info.getString("receiver")
            chromecast.updateAppPreference(PREF_CHROMECAST_RECV_ID, receiverId)

            val event = CastEvent.switchEnvironment
            // Tells JavaScript the environment switched, with whatever cast session is current, or
            // an empty session map if none.
            chromecast.send(event, chromecast.sessionManager?.currentCastSession)
	    }

        private fun loadMediaOnUiThread(args: ReadableMap?, chromecast: Chromecast) {
            if (args == null) {
                return
            }

            // Without a content id nothing is loaded.
            val contentId = args.getString("contentID") ?: return
            val contentType = args.getString("contentType")

            val customData = chromecast.createJsonObject(args.getMap("customData"))

            val progressDynamic = args.getDynamic("progress")
            // progress arrives in seconds and is turned into milliseconds, so 12.5 becomes 12500;
            // a null or non-number value starts at 0.
            val progress: Long = if (progressDynamic.isNull || progressDynamic.type != ReadableType.Number) { 0 }
                                 else { (progressDynamic.asDouble() * 1000).toLong() }

            val metaData = chromecast.createMediaMetadata(args.getMap("meta"))

            // The stream is always marked as buffered, not live.
            val mediaInfo = MediaInfo.Builder(contentId)
                    .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                    .setContentType(contentType)
                    .setMetadata(metaData)
                    .build()

            // Playback starts on its own at the computed position.
            val mediaLoadOptions = MediaLoadOptions.Builder()
                    .setAutoplay(true)
                    .setPlayPosition(progress)
                    .setCustomData(customData)
                    .build()

            // The load is dropped when there is no CastSession or remote media client.
            chromecast.session
                ?.remoteMediaClient
                ?.load(mediaInfo, mediaLoadOptions)
        }

		private fun sendOnUiThread(chromecast: Chromecast, event: CastEvent, session: Session?, properties: Map<String, Any?>?) {
			// Events go through the device event emitter, so JavaScript listens by the event's raw
			// value.
			val emitter = chromecast.reactApplicationContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
			// The payload always has a "session" and a "properties" entry; a null or non-Cast
			// session gives an empty session map, missing nested objects become empty maps or
			// lists, and null strings become "", so JavaScript sees a fixed shape.
			emitter.emit(event.getRawValue(), HaulerUtils.toWritableMap(mapOf(
				"session" to if (session is CastSession) mapOf(
					"id" to (session.sessionId ?: ""),
					"remoteMediaClient" to session.remoteMediaClient?.let { remoteMediaClient -> mapOf(
						"mediaStatus" to remoteMediaClient.mediaStatus?.let { mediaStatus -> mapOf(
							"mediaSessionID" to mediaStatus.mediaSessionId,
							"playerState" to mediaStatus.playerState,
							"playingAd" to mediaStatus.isPlayingAd,
							"idleReason" to mediaStatus.idleReason,
							"playbackRate" to mediaStatus.playbackRate,
							"mediaInformation" to mediaStatus.mediaInfo?.let { mediaInformation -> mapOf(
								"contentID" to mediaInformation.contentId,
								"streamType" to mediaInformation.streamType,
								"metadata" to mediaInformation.metadata?.let { metadata -> mapOf(
                                    "metadataType" to metadata.mediaType
								) }.orEmpty(),
								"adBreaks" to mediaInformation.adBreaks?.map { adBreak -> mapOf(
									"adBreakID" to adBreak.id,
									"playbackPosition" to adBreak.playbackPositionInMs,
									"watched" to adBreak.isWatched,
									"adBreakClipIDs" to adBreak.breakClipIds
								) }.orEmpty(),
								"adBreakClips" to mediaInformation.adBreakClips?.map { adBreakClip -> mapOf(
									"adBreakClipID" to adBreakClip.id,
									"duration" to adBreakClip.durationInMs,
									"title" to (adBreakClip.title ?: ""),
									"clickThroughURL" to (adBreakClip.clickThroughUrl ?: ""),
									"contentURL" to (adBreakClip.contentUrl ?: "")
								) }.orEmpty(),
								"streamDuration" to mediaInformation.streamDuration,
								"mediaTracks" to mediaInformation.mediaTracks?.map { mediaTrack -> mapOf(
									"identifier" to mediaTrack.id,
									"contentIdentifier" to (mediaTrack.contentId ?: ""),
									"contentType" to (mediaTrack.contentType ?: ""),
									"type" to mediaTrack.type,
									"textSubtype" to mediaTrack.subtype,
									"name" to (mediaTrack.name ?: "")
								) }.orEmpty(),
								"contentType" to (mediaInformation.contentType ?: ""),
								"customData" to mediaInformation.customData?.toMap().orEmpty()
							) }.orEmpty(),
							"streamPosition" to mediaStatus.streamPosition,
							"volume" to mediaStatus.streamVolume,
							"isMuted" to mediaStatus.isMute,
							"currentItemID" to mediaStatus.currentItemId,
							"videoInfo" to mediaStatus.videoInfo?.let { videoInfo -> mapOf(
								"width" to videoInfo.width,
								"height" to videoInfo.height,
								"hdrType" to videoInfo.hdrType
							) }.orEmpty(),
							"adBreakStatus" to mediaStatus.adBreakStatus?.let { adBreakStatus -> mapOf(
								"currentAdBreakTime" to adBreakStatus.currentBreakTimeInMs,
								"currentAdBreakClipTime" to adBreakStatus.currentBreakClipTimeInMs,
								"adBreakID" to (adBreakStatus.breakId ?: ""),
								"adBreakClipID" to (adBreakStatus.breakClipId ?: "")
							) }.orEmpty(),
							"customData" to mediaStatus.customData?.toMap().orEmpty()
						) }.orEmpty()
					) }.orEmpty(),
					"mediaMetadata" to session.remoteMediaClient?.mediaInfo?.metadata?.let { metadata -> mapOf(
						"metadataType" to metadata.mediaType
					) }.orEmpty()
				) else emptyMap<String, Any?>()
				,"properties" to (properties ?: emptyMap())
			)))
		}
	}
}
