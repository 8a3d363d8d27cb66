/*
 * Packs a case number and two untyped arguments into one Runnable, so that many unrelated
 * callbacks can be posted for later execution without a class for each. These include video
 * renderer events, cache removals, push and in-app handlers, chunk source updates, seek map
 * refreshes, ad measurement events and surface swaps. run() switches on the number, casts b and c
 * to the types that case expects and forwards them, mostly to a static helper on the owning class.
 * Whoever creates the task must pair each number with matching argument types, because a mismatch
 * only surfaces as a ClassCastException when the task runs.
 */
package com.google.android.exoplayer2.util

import adtypes.InteractionType
import adtypes.PlayerState
import ad.session.MultiplexListener
import app.media.DeviceAudioManager
import androidx.work.C_2
import channels.ConfigEmitter
import checks.StringUtils
import chunks.Chunk
import chunks.ChunkHolder
import json.JsonUtils
import media.MediaSourceList
import media.PingCallback
import app.cylalix.AdSessionModule
import period.MediaPeriodHolder
import platform.AndroidVersion
import platform.Checks
import playback.MediaEventListener
import playback.PanelLoader
import playback.StoriesPlayerBase
import app.image2.BitmapPoolBackend
import seeking.UnseekableSeekMap
import seeking.ViewUtils
import touch.TouchState
import app.player4.PlaybackPositionTracker
import app.player4.VideoView
import android.content.Context
import android.graphics.SurfaceTexture
import android.view.Surface
import android.view.View
import android.widget.RelativeLayout
import com.facebook.react.bridge.ReadableMap
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.video.VideoRendererEventListener
import com.google.android.exoplayer2.video.VideoSize
import com.google.android.exoplayer2.video.spherical.SphericalGLSurfaceView
import com.google.common.cache.RemovalListener
import com.google.common.cache.RemovalListeners
import com.google.common.cache.RemovalNotification
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.SettableFuture
import com.google.firebase.crashlytics.internal.metadata.UserMetadata
import com.google.firebase.messaging.RemoteMessage
import com.google.firebase.perf.config.DeviceCacheManager
import com.google.firebase.perf.metrics.AppStartTrace
import com.google.firebase.perf.v1.TraceMetric
import com.google.firebase.remoteconfig.ConfigUpdate
import com.google.firebase.remoteconfig.`RemoteConfigKt$configUpdates$1$registration$1`
import com.moengage.core.MoEngage
import com.moengage.core.internal.analytics.AnalyticsHandler
import com.moengage.core.internal.initialisation.InitialisationHandler
import com.moengage.core.internal.model.Event
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.model.analytics.TrafficSource
import com.moengage.core.internal.utils.SynchronizedData
import com.moengage.firebase.internal.FcmUtilsKt
import com.moengage.firebase.internal.NotifyHelperKt
import com.moengage.firebase.listener.NonMoEngagePushListener
import com.moengage.firebase.listener.OnFcmRegistrationCompleteListener
import com.moengage.inapp.internal.engine.builder.nudges.ResizeableNudgeBuilder
import com.moengage.inapp.internal.engine.builder.nudges.VideoNudgeBuilder
import com.moengage.inapp.internal.model.testinapp.TestInAppEventTrackingData
import com.moengage.inapp.internal.testinapp.TestInAppEventProcessor
import com.moengage.pushbase.model.TokenRegistrationResult
import com.moengage.richnotification.internal.IntentActionHandler
import com.moengage.rtt.internal.RttController
import com.moengage.trigger.evaluator.internal.CampaignHandler
import com.lorririo.modules.video.VideoContainer
import java.util.Arrays
import java.util.concurrent.CopyOnWriteArrayList
import org.json.JSONObject

/**
 * Runs one of several deferred calls, chosen by [a], on [b] with [c].
 */
class a_2(
    @JvmField val a: Int, @JvmField val b: Any?, @JvmField val c: Any?
) : Runnable {

    /**
     * Holds no state beyond the three final fields, so running the same instance twice performs
     * the same dispatch again with the same arguments.
     */
    override fun run() {

        // Branches match by value, not by order. A number not listed here currently falls into the
        // else branch, so giving a new case an unused number takes that number away from the
        // surface swap path.
        when (a) {

            // Cases 19 to 22 hand b and c to helpers named in each call. Argument order follows
            // each helper's signature, so b is not always the object acted on; in case 20 the SDK
            // instance comes first and the handler second.
            19 -> {
                TestInAppEventProcessor.a(b as TestInAppEventProcessor, c as TestInAppEventTrackingData)
            }
            20 -> {
                IntentActionHandler.b(b as SdkInstance, c as IntentActionHandler)
            }
            // Case 21 is the only member call in this group: it starts the controller's background
            // sync with c as the context.
            21 -> {
                (b as RttController).onBackgroundSync(c as Context)
            }
            22 -> {
                CampaignHandler.d(b as CampaignHandler, c as Event)
            }

            // In cases 2 to 4, b is always the dispatcher and c is a single event value (a video
            // size, a string or an exception) passed to a static method of the dispatcher class.
            2 -> {
                VideoRendererEventListener.EventDispatcher.f(
                    b as VideoRendererEventListener.EventDispatcher, (c as VideoSize)
                )
            }
            3 -> {
                VideoRendererEventListener.EventDispatcher.j(
                    b as VideoRendererEventListener.EventDispatcher, (c as String)
                )
            }
            4 -> {
                VideoRendererEventListener.EventDispatcher.b(
                    b as VideoRendererEventListener.EventDispatcher, (c as Exception)
                )
            }
            5 -> {
                SphericalGLSurfaceView.b(b as SphericalGLSurfaceView, (c as SurfaceTexture))
            }
            // Generic types are erased, so these casts check only the listener and notification
            // classes, not their key or value types.
            6 -> {
                (b as RemovalListener<Any, Any>).onRemoval(c as RemovalNotification<Any, Any>)
            }

            7 -> {
                UserMetadata.b(b as UserMetadata, c as List<Nothing>)
            }
            8 -> {
                DeviceCacheManager.a(b as DeviceCacheManager, c as Context)
            }
            9 -> {
                AppStartTrace.a(b as AppStartTrace, c as TraceMetric.Builder)
            }

            // Case 10 passes an emitter and the received config update to a static method of the
            // registration class.
            10 -> {
                `RemoteConfigKt$configUpdates$1$registration$1`.a(b as ConfigEmitter, (c as ConfigUpdate))
            }
            11 -> {
                AnalyticsHandler.a(b as AnalyticsHandler, c as TrafficSource)
            }
            // Cases 12 and 13 both take the SDK instance as b and differ only in c: a builder in
            // 12 and the handler itself in 13.
            12 -> {
                InitialisationHandler.a(b as SdkInstance, c as MoEngage.Builder)
            }
            13 -> {
                InitialisationHandler.b(b as SdkInstance, c as InitialisationHandler)
            }
            // Case 14 passes c without a cast, so any value, including null, reaches the helper
            // unchanged.
            14 -> {
                SynchronizedData.a(b as SynchronizedData<Any?>, c)
            }

            15 -> {
                FcmUtilsKt.a(b as OnFcmRegistrationCompleteListener, c as TokenRegistrationResult)
            }
            16 -> {
                NotifyHelperKt.a(b as NonMoEngagePushListener, c as RemoteMessage)
            }
            // Case 17 takes the view as b and the builder as c, the reverse of case 18, where the
            // builder comes first.
            17 -> {
                ResizeableNudgeBuilder.e(b as View, c as ResizeableNudgeBuilder)
            }
            18 -> {
                VideoNudgeBuilder.j(b as VideoNudgeBuilder, c as RelativeLayout)
            }
            24 -> {

                val holder = b as ChunkHolder
                val callback = c as PingCallback

                // A released holder ignores late callbacks, so nothing below touches its chunk
                // source after release.
                if (holder.released) {
                    return
                }

                val source = holder.chunkSource
                val current = source.pingCallback
                // With no earlier callback, the group array is sized from this callback's group
                // count.
                if (current == null) {
                    val groups = arrayOfNulls<Array<Chunk?>>(callback.groupCount)
                    // Every slot starts as the same zero-length array rather than null; for
                    // example, a group count of 3 gives three references to one empty array.
                    Arrays.fill(groups, arrayOfNulls<Chunk>(0))
                    source.chunkGroups = groups
                } else {
                    // A later callback must report the same group count the array was sized for;
                    // otherwise checkState throws before the callback is stored.
                    Checks.checkState(callback.groupCount == current.groupCount)
                }
                // The callback is stored before both updates run, so they execute with the new
                // callback already in place.
                source.pingCallback = callback
                source.updateChunks()
                source.updateSourceInfo()
            }
            0 -> {
                NetworkTypeObserver.a(b as NetworkTypeObserver, c as NetworkTypeObserver.Listener)
            }
            1 -> {
                // Case 1 forwards a settable future and a listenable future to a static helper in
                // the same package.
                Util.a(b as SettableFuture<Any>, c as ListenableFuture<Any>)
            }
            23 -> {

                (b as MediaPeriodHolder)

                val timeline = c as ViewUtils

                // The incoming map is used only when no seek map is pending. Otherwise an
                // unseekable map is built with the same sentinel value that the duration is
                // compared against below.
                b.seekMap = if (b.pendingSeekMap == null) {

                    timeline

                } else {

                    UnseekableSeekMap(-9223372036854775807L)
                }

                b.durationUs = timeline.durationUs
                // Only non-dynamic periods can have an unknown duration. A dynamic period whose
                // timeline reports the sentinel still counts as known, so isUnknownDuration stays
                // false.
                b.isUnknownDuration =
                    !b.isDynamic && timeline.durationUs == -9223372036854775807L
                // loadState follows the flag directly: 7 when the duration is unknown, 1
                // otherwise.
                b.loadState = if (b.isUnknownDuration) {

                    7

                } else {

                    1
                }

                // The callback receives the values just stored, so it sees the computed
                // unknown-duration flag rather than only the raw timeline value.
                b.callback.onSourceInfoRefreshed(
                    b.durationUs,
                    timeline.isSeekable,
                    b.isUnknownDuration
                )

                // finishPrepare runs only while the period is not yet prepared; later refreshes
                // still update fields and notify the callback.
                if (!b.prepared) {

                    b.finishPrepare()
                }
            }
            27 -> {
                // The cast of second below requires b's second field to hold a StoriesPlayerBase.
                val storiesPlayerUiComponent = b as BitmapPoolBackend
                val counters = c as MediaEventListener

                synchronized(counters) {
                }

                val playerBase = storiesPlayerUiComponent.second as StoriesPlayerBase
                val sdkInt = AndroidVersion.sdkInt
                val collector = playerBase.player.eventCollector
                // An event is obtained for the collector's current state, then sent with id 1020
                // and a listener that wraps the event, the counters and the flag value 0x11.
                val queuedEvent = collector.obtainEvent(
                    collector.state.current
                )

                collector.sendEvent(
                    queuedEvent, 1020, MultiplexListener(
                        queuedEvent, counters,
                        0X11
                    )
                )
            }
            28 -> {
                val controller = b as VideoView
                val listener = c as PlaybackPositionTracker
                // When the view has no player, getExoPlayer returns null and no listener is
                // removed.
                val player: Player? = controller.getExoPlayer()
                player?.removeListener(listener)
            }
            25 -> {

                val module = b as AdSessionModule
                val eventData = c as ReadableMap

                var duration: Long = 0
                // The duration is read once, before dispatching on type. It stays 0 when
                // propsToJson returns null or when the key is missing.
                AdSessionModule.propsToJson(eventData)?.let { data ->
                    duration = data.optLong("duration", 0L)
                }

                // A type not listed below matches no branch and the event is dropped without
                // effect.
                when (eventData.getString("type")) {
                    "ad_progress" -> {
                        // The props are converted again here; if that returns null, no quartile is
                        // checked. Progress is the progress value divided by the duration read
                        // earlier: 600 of 1000 gives 0.6, which with state 0 passes the midpoint
                        // test first, so midpoint is published and state becomes 2, and
                        // firstQuartile is never sent for that ad.
                        AdSessionModule.propsToJson(eventData)?.let { data ->
                            val progress = (data.getLong("progress").toFloat() / duration).toDouble()
                            // Only the furthest quartile passed is reported, and each one only once
                            if (progress > 0.75 && module.state < 3) {
                                module.mediaEvents?.let { wrapper ->
                                    val session = wrapper.adSession
                                    // Every publish below first checks that the session is not
                                    // finished. When mediaEvents is null, the event is skipped
                                    // without error.
                                    StringUtils.checkNotFinished(session)
                                    session.publisher.publishMediaEvent("thirdQuartile")
                                }
                                // State advances even when mediaEvents is null, so a skipped
                                // quartile is not retried on later progress events.
                                module.state = 3
                            } else if (progress > 0.5 && module.state < 2) {
                                module.mediaEvents?.let { wrapper ->
                                    val session = wrapper.adSession
                                    StringUtils.checkNotFinished(session)
                                    session.publisher.publishMediaEvent("midpoint")
                                }
                                module.state = 2
                            } else if (progress > 0.25 && module.state < 1) {
                                module.mediaEvents?.let { wrapper ->
                                    val session = wrapper.adSession
                                    StringUtils.checkNotFinished(session)
                                    session.publisher.publishMediaEvent("firstQuartile")
                                }
                                module.state = 1
                            }
                        }
                    }
                    "ad_click" -> {
                        // A click publishes adUserInteraction with a payload holding only the
                        // interaction type.
                        module.mediaEvents?.let { wrapper ->
                            val interactionType = InteractionType.CLICK
                            val session = wrapper.adSession
                            StringUtils.checkNotFinished(session)
                            val payload = JSONObject()
                            JsonUtils.put(payload, "interactionType", interactionType)
                            C_2.b(
                                session.publisher.getWebView(), "publishMediaEvent",
                                "adUserInteraction", payload
                            )
                        }
                    }
                    "ad_enter" -> {
                        // Volume falls back to 1.0 when there is no controller, player or audio
                        // component. Duration is the value read before the switch, so a missing
                        // duration key leaves 0 and the check below throws.
                        module.mediaEvents?.let { wrapper ->
                            val mediaDuration = duration.toFloat()
                            val volume = VideoContainer.videoController?.getExoPlayer()
                                ?.audioComponent?.volume ?: 1.0f
                            val session = wrapper.adSession
                            // Both checks run before checkNotFinished, so a bad duration or volume
                            // throws whatever the session's state.
                            if (mediaDuration <= 0.0f) {
                                throw IllegalArgumentException("Invalid Media duration")
                            }
                            if (volume < 0.0f || volume > 1.0f) {
                                throw IllegalArgumentException("Invalid Media volume")
                            }
                            StringUtils.checkNotFinished(session)
                            val payload = JSONObject()
                            JsonUtils.put(payload, "duration", mediaDuration)
                            JsonUtils.put(payload, "mediaPlayerVolume", volume)
                            // The device volume comes from the audio manager singleton and, unlike
                            // the player volume, is not range-checked.
                            JsonUtils.put(payload, "deviceVolume", DeviceAudioManager.getInstance().volume)
                            C_2.b(
                                session.publisher.getWebView(), "publishMediaEvent",
                                "start", payload
                            )
                        }
                    }
                    "ad_pause" -> {
                        module.mediaEvents?.let { wrapper ->
                            val session = wrapper.adSession
                            StringUtils.checkNotFinished(session)
                            session.publisher.publishMediaEvent("pause")
                        }
                    }
                    "ad_exit" -> {
                        module.mediaEvents?.let { wrapper ->
                            val session = wrapper.adSession
                            StringUtils.checkNotFinished(session)
                            session.publisher.publishMediaEvent("complete")
                        }
                        // Resetting state to 0 lets the next ad report its quartiles again. The
                        // reset happens even when mediaEvents is null.
                        module.state = 0
                    }
                    "volume_changed" -> {
                        // Uses the same volume fallback and range check as ad_enter, but needs no
                        // duration.
                        module.mediaEvents?.let { wrapper ->
                            val volume = VideoContainer.videoController?.getExoPlayer()
                                ?.audioComponent?.volume ?: 1.0f
                            if (volume < 0.0f || volume > 1.0f) {
                                throw IllegalArgumentException("Invalid Media volume")
                            }
                            val session = wrapper.adSession
                            StringUtils.checkNotFinished(session)
                            val payload = JSONObject()
                            JsonUtils.put(payload, "mediaPlayerVolume", volume)
                            JsonUtils.put(payload, "deviceVolume", DeviceAudioManager.getInstance().volume)
                            C_2.b(
                                session.publisher.getWebView(), "publishMediaEvent",
                                "volumeChange", payload
                            )
                        }
                    }
                    "buffer_completed" -> {
                        module.mediaEvents?.let { wrapper ->
                            val session = wrapper.adSession
                            StringUtils.checkNotFinished(session)
                            session.publisher.publishMediaEvent("bufferFinish")
                        }
                    }
                    "ad_resume" -> {
                        module.mediaEvents?.let { wrapper ->
                            val session = wrapper.adSession
                            StringUtils.checkNotFinished(session)
                            session.publisher.publishMediaEvent("resume")
                        }
                    }
                    "change_orientation" -> {
                        // Only the exact string landscape maps to fullscreen; any other value maps
                        // to normal. A null orientation publishes nothing.
                        eventData.getString("orientation")?.let { orientation ->
                            val state = if (orientation == "landscape") {
                                PlayerState.FULLSCREEN
                            } else {
                                PlayerState.NORMAL
                            }
                            module.mediaEvents?.let { wrapper ->
                                val session = wrapper.adSession
                                StringUtils.checkNotFinished(session)
                                val payload = JSONObject()
                                JsonUtils.put(payload, "state", state)
                                C_2.b(
                                    session.publisher.getWebView(), "publishMediaEvent",
                                    "playerStateChange", payload
                                )
                            }
                        }
                    }
                    "buffer_started" -> {
                        module.mediaEvents?.let { wrapper ->
                            val session = wrapper.adSession
                            StringUtils.checkNotFinished(session)
                            session.publisher.publishMediaEvent("bufferStart")
                        }
                    }
                }
            }
            // Case 26 takes the player from b's second field in the same way as case 27.
            26 -> {
                val storiesPlayerUiComponent = b as BitmapPoolBackend
                val mediaSourceList = c as MediaSourceList
                val playerBase = storiesPlayerUiComponent.second as StoriesPlayerBase
                val sdkInt = AndroidVersion.sdkInt
                val player = playerBase.player
                // The list is stored on the player before listeners get event 25, so a listener
                // reading the player during the event sees the new list.
                player.mediaSourceList = mediaSourceList
                player.listeners.sendEvent(25, PanelLoader(mediaSourceList))
            }
            else -> {
                // The else branch catches every number not listed above and treats the arguments
                // as a touch state and a new surface texture.
                val touchState = b as TouchState
                val surfaceTexture = c as SurfaceTexture
                // The old texture and surface are read before being overwritten, so they can still
                // be released after the swap.
                val oldTexture = touchState.surfaceTexture
                val oldSurface = touchState.surface
                val surface = Surface(surfaceTexture)
                touchState.surfaceTexture = surfaceTexture
                touchState.surface = surface
                // Iterating a CopyOnWriteArrayList walks a snapshot, so listeners added or removed
                // during the loop do not affect this pass.
                for (playerBase in touchState.listeners as CopyOnWriteArrayList<StoriesPlayerBase>) {
                    playerBase.player.setSurface(surface)
                }
                // The old objects are released only after every player has been given the new
                // surface. On the first swap both are null and the safe calls skip the release.
                oldTexture?.release()
                oldSurface?.release()
            }
        }
    }
}
