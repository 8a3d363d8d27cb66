/*
 * Implements many unrelated callback interfaces in one class. Each instance holds a kind number
 * and a target object, and every callback casts the target to the type it needs before acting on
 * it. The callbacks that have more than one behaviour (processEvent, invoke, onResult, onResponse
 * and execute) branch on kind, while the rest assume a single target type. The constructor fixes
 * kind and target for good, so the creator must pair each kind with a target of the matching type
 * and register the instance only for the callback that kind serves; a mismatch surfaces as
 * ClassCastException when the callback fires. The heaviest path is onResponse, which parses an ad
 * session response and merges its breaks into a server-side or client-side session under that
 * session's lock.
 */
package ad.session

import ad.http.HttpResult
import ad.overlay.CriticalSectionHelper
import ad.response.AdResult
import ad.response.AdSessionListener
import android.net.Uri
import android.os.Bundle
import android.view.ViewGroup
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.fragment.app.j0_2
import androidx.media3.common.Metadata
import androidx.media3.common.PlaybackException
import androidx.media3.common.b_2
import app.analytics.Owner
import app.analytics.PlaybackStatsTracker
import app.binding.ImaPresenterBinding
import app.cache.filter.KeyPredicate
import app.device2.CacheKey
import app.captions.CaptionSettings
import app.codec.Candidate
import app.codec.CandidateListener
import app.codec.CodecUtil
import app.config.Config
import app.dispatch2.BaseJob
import app.dispatch2.DeferredJob
import app.dispatch2.addCompletionHandler
import app.future.CompleterListener
import app.graphics.PlaybackSettings
import app.graphics.RenderListener
import app.graphics.RenderVisitor
import app.graphics.VideoViewHolder
import app.playback.DecoderStats
import app.playback.PlaybackUpdate
import app.player.PlayerController
import app.result.SessionListener
import app.source.Loader
import app.source.Source
import app.state.ObserverRegistry
import app.store.StoreSession
import app.stories.StoriesViewModel
import app.stories.createStoryPlayerProps
import app.stories.model.PlayerAction
import app.stories.model.StoryContent
import app.stories.player.PlayerFragment
import app.text.CueBatch
import app.viewport.ViewportListener
import app.webview.PermissionsState
import bridge.helpers.HandlerUtils
import com.ixsafen.blazesdk.ads.ima.exo_player.ImaPresenterActivity
import com.ixsafen.blazesdk.analytics.enums.EventActionName
import com.ixsafen.blazesdk.shared.BlazeSDK
import com.brightcove.player.controller.VideoPlaybackController
import com.brightcove.player.event.Event
import com.brightcove.player.event.EventListener
import com.brightcove.player.event.RegisteringEventEmitter
import com.brightcove.player.store.BaseStore
import com.brightcove.ssai.ui.AdOverlayHandler
import com.facebook.react.modules.core.PermissionListener
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import java.io.IOException
import logging.Maker
import java.nio.charset.StandardCharsets

class MultiplexListener : AdSessionListener, SessionListener, PermissionListener, j0_2, ViewportListener, RenderListener, CallbackToFutureAdapter.Resolver<Any?>, KeyPredicate, CandidateListener, EventListener, CriticalSectionHelper, SynchronizationGuard.CriticalSection<Any?> {
    // Selects which callback behaviour applies and what type the target has.
    @JvmField
    val kind: Int

    /**
     * The object every callback acts on. Each method casts it without checking, so its runtime
     * type must match the callback and kind in use.
     */
    @JvmField
    val target: Any?

    constructor(discovery: RouteDiscovery, config: Config) {
        // Only the discovery is kept as the target; the config argument is not stored.
        this.kind = 8
        this.target = discovery
    }

    constructor(owner: Owner, loader: Loader, source: Source, error: IOException, flag: Boolean) {
        // Kind 15 selects the invoke branch that copies the source's format into a
        // PlaybackStatsTracker. Of the arguments, only the source is stored.
        this.kind = 15
        this.target = source
    }

    constructor(owner: Owner, value: Any?, kind: Int) {
        this.kind = kind
        this.target = value
    }

    constructor(owner: Owner, value: Any?, timestamp: Long) {
        // Kind is fixed at 18 and the timestamp is not stored. invoke has no branch for 18, so for
        // such an instance invoke does nothing.
        this.kind = 18
        this.target = value
    }

    constructor(value: Any?, kind: Int) {
        // The general form, used when the caller chooses the kind directly.
        this.kind = kind
        this.target = value
    }

    override fun convert(p1: Any?): Any? {
        // Casts the target to BaseStore and the argument to StoreSession, and returns whatever the
        // store's static helper returns.
        return BaseStore.a(this.target as BaseStore, p1 as StoreSession)
    }

    override fun apply(p1: Any?): Boolean {
        val uri = this.target as Uri
        val key = p1 as CacheKey
        // Returns true when the cache key matches the URI held as the target, which is the test
        // this KeyPredicate applies.
        return key.matchesUri(uri)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray): Boolean {
        val state = this.target as PermissionsState
        var needsWebRequest = false
        // The pending list is read before any result is handled. If it has entries, the method
        // requests them at the end and reports the result as not finished.
        val pending = state.pendingPermissions
        state.isRequesting = false
        for (i in permissions.indices) {
            val permission = permissions[i]
            // A grant result of 0 is PackageManager.PERMISSION_GRANTED, and any other value counts
            // as denied.
            val isGranted = if (grantResults[i] == 0) true else false
            if (permission == "android.permission.ACCESS_FINE_LOCATION") {
                // The geolocation callback is answered only when both the callback and its origin
                // are set. Both are then cleared so that a later result cannot answer it twice,
                // and the third argument is always false.
                val callback = state.geolocationCallback
                if (callback != null) {
                    val origin = state.geolocationOrigin
                    if (origin != null) {
                        if (isGranted) {
                            callback.invoke(origin, true, false)
                        } else {
                            callback.invoke(origin, false, false)
                        }
                        state.geolocationCallback = null
                        state.geolocationOrigin = null
                    }
                }
            }
            if (permission == "android.permission.RECORD_AUDIO") {
                // Marks the web permission request as answerable whether or not this permission
                // was granted, so a denial still leads to a grant call that carries only what was
                // allowed.
                needsWebRequest = true
                if (isGranted) {
                    val list = state.grantedResources
                    if (list != null) {
                        list.add("android.webkit.resource.AUDIO_CAPTURE")
                    }
                }
            }
            if (permission == "android.permission.CAMERA") {
                needsWebRequest = true
                if (isGranted) {
                    val list2 = state.grantedResources
                    if (list2 != null) {
                        list2.add("android.webkit.resource.VIDEO_CAPTURE")
                    }
                }
            }
            // Compared against the webkit resource name itself, not a platform permission name,
            // and mapped to the same string when granted.
            if (permission == "android.webkit.resource.PROTECTED_MEDIA_ID") {
                needsWebRequest = true
                if (isGranted) {
                    val list3 = state.grantedResources
                    if (list3 != null) {
                        list3.add("android.webkit.resource.PROTECTED_MEDIA_ID")
                    }
                }
            }
        }
        // Example: permissions CAMERA and RECORD_AUDIO with results 0 and -1 add only
        // VIDEO_CAPTURE, so the request is granted that one resource. The request and the list are
        // then cleared so neither is reused.
        if (needsWebRequest) {
            val request = state.permissionRequest
            if (request != null) {
                val list4 = state.grantedResources
                if (list4 != null) {
                    request.grant(list4.toTypedArray())
                    state.permissionRequest = null
                    state.grantedResources = null
                }
            }
        }
        // Returns true when nothing is pending; otherwise starts the next request and returns
        // false.
        if (!pending.isNotEmpty()) return true

        state.requestPermissions(pending)
        return false
    }

    override fun processEvent(event: Event) {
        // Kinds 24 and 25 forward the event to the controller or emitter held as the target, and
        // every other kind treats the target as an AdOverlayHandler.
        when (this.kind) {
            24 -> VideoPlaybackController.b(this.target as VideoPlaybackController, event)
            25 -> RegisteringEventEmitter.a(this.target as RegisteringEventEmitter, event)
            else -> AdOverlayHandler.c(this.target as AdOverlayHandler, event)
        }
    }

    public override fun getAdViewGroup(): ViewGroup? {
        val activity = this.target as ImaPresenterActivity
        // Returns the ad container from the activity's view binding, which must be an
        // ImaPresenterBinding.
        return (activity.viewBinding() as ImaPresenterBinding).adContainer
    }

    override fun getScore(p1: Any?): Int {
        val format = this.target as b_2
        val candidate = p1 as Candidate
        val mimeType = candidate.mimeType
        // Scores 1 only when the candidate's MIME type equals the target's l value or the
        // CodecUtil fallback type for the target, and the candidate also supports the target with
        // false as the second argument. Every other case scores 0.
        if (mimeType != format.l && mimeType != CodecUtil.fallbackMimeType(format)) {
            return 0
        }
        if (candidate.supports(format, false)) {
            return 1
        }
        return 0
    }

    override fun invoke(listener: Any) {
        // Kinds 9 to 13 forward the target to a RenderVisitor and kinds 15 to 17 update a
        // PlaybackStatsTracker. Any other kind, 14 included, does nothing.
        when (this.kind) {
            9 -> (listener as RenderVisitor).onSettingsChanged(this.target as PlaybackSettings)
            10 -> (listener as RenderVisitor).onViewHolderChanged(this.target as VideoViewHolder)

            11 -> (listener as RenderVisitor).onCues(this.target as CueBatch)
            // Kind 12 passes the settings nested in the update's info rather than the update
            // itself, reusing onSettingsChanged as kind 9 does.
            12 -> (listener as RenderVisitor).onSettingsChanged((this.target as PlaybackUpdate).info.settings)
            13 -> {
                val metadata = this.target as Metadata
                (listener as RenderVisitor).onMetadata(metadata)
            }

            15 -> {
                listener as PlaybackStatsTracker
                val source = this.target as Source
                listener.mediaFormat = source.format
            }

            16 -> {
                val error = this.target as PlaybackException
                (listener as PlaybackStatsTracker).playbackError = error
            }

            17 -> {
                val stats = this.target as DecoderStats
                val tracker = listener as PlaybackStatsTracker
                // Counts accumulate across calls: a tracker at 3 dropped frames that receives
                // stats with 2 dropped frames ends at 5.
                tracker.droppedFrameCount += stats.droppedFrames
                tracker.renderedFrameCount += stats.renderedFrames
            }

            else -> {
            }
        }
    }

    override fun onResult(p1: Any) {
        // The result argument is not read. Both branches report true to an optional callback, and
        // the call is skipped when that callback is null.
        when (this.kind) {
            4 -> {
                val controller = this.target as PlayerController
                controller.resultCallback?.invoke(true)
            }

            else -> {
                val view = this.target as com.ixsafen.blazesdk.features.videos.players.ui.a_2
                view.I?.invoke(true)
            }
        }
    }

    override fun c(bundle: Bundle) {
        val fragment = this.target as PlayerFragment
        // The two bundle flags are checked independently, so one bundle can record a caption event
        // and then dismiss.
        if (bundle.getBoolean("selectedLanguageEvent", false)) {
            val viewModel = fragment.viewModel as StoriesViewModel
            try {
                val language = CaptionSettings.selectedLanguage
                // A selected caption language records CC_ON and no language records CC_OFF. In
                // both cases the event is recorded only when the current playable's content is a
                // StoryContent.Story.
                if (language != null) {
                    val entry = viewModel.currentPlayable()
                    val storyContent = entry?.content
                    if (storyContent is StoryContent.Story) {
                        val props = viewModel.createStoryPlayerProps(storyContent)
                        viewModel.trackStoryEvent(EventActionName.CC_ON, props)
                    }
                } else {
                    val entry2 = viewModel.currentPlayable()
                    val storyContent2 = entry2?.content
                    if (storyContent2 is StoryContent.Story) {
                        val props2 = viewModel.createStoryPlayerProps(storyContent2)
                        viewModel.trackStoryEvent(EventActionName.CC_OFF, props2)
                    }
                }
            } catch (throwable: Throwable) {
                // Errors while recording the caption event go to the global throwable catcher
                // instead of escaping, so the dismiss check below still runs.
                BlazeSDK.globalThrowableCatcher.invoke(throwable, null)
            }
        }
        if (bundle.getBoolean("dismissEvent", false)) {
            (fragment.viewModel as StoriesViewModel).handleAction(PlayerAction.DISMISS, false)
        }
    }

    public override fun onResponse(response: HttpResult, timeoutMs: Int) {
        // Kind 1 treats the target as a ServerSideAdSession and any other kind treats it as a
        // ClientSideAdSession. The two branches share the expiry and parsing steps but merge
        // results differently.
        when (this.kind) {
            1 -> {
                val session = this.target as ServerSideAdSession
                // Status 400 means the session has expired: the state becomes 5, event 1 is
                // dispatched, and the body is not read.
                if (response.statusCode == 400) {
                    Maker.logErrorChunked(AppContext.logTag(), "Velnodex Session has expired")
                    session.state = 5
                    session.analytics.dispatchEvent(1, session)
                } else {
                    val responseBytes = response.body()
                    // The timeout is stored for every response other than 400, even one with an
                    // empty body, which is otherwise ignored.
                    session.timeoutMs = timeoutMs
                    if (responseBytes.isNotEmpty()) {
                        val contentTypes = response.headers.get("Content-Type")
                        // Only the first Content-Type value is used. When the header is absent,
                        // the empty string sends the body to the VMAP parser.
                        val contentType: String = if (contentTypes == null) {
                            ""
                        } else {
                            contentTypes[0]
                        }
                        // Clearing, parsing and merging all happen under the session's lock, so
                        // other code that synchronises on the same session never sees a
                        // half-applied response.
                        synchronized(session) {
                            (session.threadPool.entries as MutableList<*>).clear()
                            val adResult: AdResult? = if (contentType.contains("application/json")) {
                                val json = String(responseBytes, StandardCharsets.UTF_8)
                                SessionParser.parseSessionJson(json, session)
                            } else {
                                VmapParser.parseVmap(responseBytes, session)
                            }
                            // The entries list is cleared before parsing, so a non-empty list here
                            // holds only what this parse added, and event 3 is dispatched for it.
                            if ((session.threadPool.entries as List<*>).isNotEmpty()) {
                                session.analytics.dispatchEvent(3, session)
                            }
                            if (adResult == null) {
                                AppContext.logTag()
                            } else {
                                AppContext.logTag()
                                // A result equal to the last stored one is logged and skipped.
                                if (adResult.equals(session.manifestRequest)) {
                                    AppContext.logTag()
                                } else {
                                    // -1 marks an unset session time. The first result whose
                                    // stream info context holds a date sets the base that later
                                    // positions are measured from.
                                    if (session.sessionTime == -1L) {
                                        val firstDate = (adResult.streamInfo as PodItem).context as java.util.Date?
                                        if (firstDate != null) {
                                            session.sessionTime = firstDate.time
                                        }
                                    }
                                    val breakMap = adResult.pods
                                    if (breakMap != null) {
                                        session.breaksById.putAll(breakMap as Map<String, Pod>)
                                    }
                                    val periodStart = (adResult.streamInfo as PodItem).ads as java.util.Date?
                                    val periodEnd = (adResult.streamInfo as PodItem).trackingEvents as java.util.Date?
                                    val periodChanged: Boolean
                                    // Positions are stored relative to the session time. For
                                    // example, base 1,000,000 with start 1,030,000 and end
                                    // 1,090,000 gives contentPosition 30,000 and breakLimit
                                    // 90,000. periodChanged is true only if either value differs
                                    // from the stored one.
                                    if (periodStart != null && periodEnd != null) {
                                        val startTime = periodStart.time
                                        val endTime = periodEnd.time
                                        if (session.sessionTime == -1L) {
                                            session.sessionTime = startTime
                                        }
                                        val base = session.sessionTime
                                        val relativeStart = startTime - base
                                        val relativeEnd = endTime - base
                                        if (relativeStart != session.contentPosition || relativeEnd != session.breakLimit) {
                                            session.contentPosition = relativeStart
                                            session.breakLimit = relativeEnd
                                            periodChanged = true
                                        } else {
                                            periodChanged = false
                                        }
                                    } else {
                                        Maker.logWarning(AppContext.logTag(), "PDT start/end value(s) invalid or missing")
                                        periodChanged = false
                                    }
                                    val newBreaks = adResult.breaks
                                    val queuedBreaks = adResult.queuedBreaks
                                    val removedBreaks = adResult.removedBreaks
                                    newBreaks.size
                                    queuedBreaks.size
                                    removedBreaks.size
                                    // Break lists are appended to, not replaced, so entries from
                                    // earlier responses stay alongside the new ones.
                                    session.breaks.addAll(newBreaks as List<AdBreak>)
                                    session.queuedBreaks.addAll(queuedBreaks)
                                    session.removedBreaks.addAll(removedBreaks)
                                    val overlapChanged: Boolean = session.checkBreakOverlap(adResult)
                                    AppContext.logTag()
                                    // Server-side results are marked with true, while the
                                    // client-side path below passes false.
                                    adResult.markHandled(true)
                                    if (session.sessionTime == -1L) {
                                        AppContext.logTag()
                                    } else {
                                        AppContext.logTag()
                                    }
                                    session.pruneBreaks()
                                    session.processActions(adResult.actions)
                                    val hasBreaks: Boolean = !(adResult.breaks.isEmpty() && adResult.queuedBreaks.isEmpty() && adResult.removedBreaks.isEmpty())
                                    // && binds tighter than ||, so this reads: (session time set
                                    // and period changed) or any break list non-empty or overlap
                                    // changed.
                                    if (session.sessionTime != -1L && periodChanged || hasBreaks || overlapChanged) {
                                        Maker.trace()
                                        // The stored result is replaced only when an update is
                                        // dispatched, so a response that changed nothing is not
                                        // remembered as the last one.
                                        session.manifestRequest = adResult
                                        session.analytics.dispatchUpdate(session)
                                    }
                                }
                            }
                        }
                    }
                }
            }
            else -> {
                val session = this.target as ClientSideAdSession
                if (response.statusCode == 400) {
                    Maker.logErrorChunked(AppContext.logTag(), "Velnodex Session has expired")
                    session.state = 5
                    session.analytics.dispatchEvent(1, session)
                } else {
                    val responseBytes = response.body()
                    session.timeoutMs = timeoutMs
                    if (responseBytes.isNotEmpty()) {
                        val contentTypes = response.headers.get("Content-Type")
                        val contentType: String = if (contentTypes == null) {
                            ""
                        } else {
                            contentTypes[0]
                        }
                        synchronized(session) {
                            (session.threadPool.entries as MutableList<*>).clear()
                            val adResult: AdResult? = if (contentType.contains("application/json")) {
                                val json = String(responseBytes, StandardCharsets.UTF_8)
                                SessionParser.parseSessionJson(json, session)
                            } else {
                                VmapParser.parseVmap(responseBytes, session)
                            }
                            if ((session.threadPool.entries as List<*>).isNotEmpty()) {
                                session.analytics.dispatchEvent(3, session)
                            }
                            if (adResult == null) {
                                AppContext.logTag()
                            } else {
                                AppContext.logTag()
                                AppContext.logTag()
                                // Client-side results are marked before the duplicate check, so
                                // even a repeated result gets marked.
                                adResult.markHandled(false)
                                if (adResult.equals(session.manifestRequest)) {
                                    AppContext.logTag()
                                } else {
                                    // Unlike the server path, the stored result is replaced as
                                    // soon as it differs, before its breaks are processed.
                                    session.manifestRequest = adResult
                                    val breakMap = adResult.pods
                                    if (breakMap != null) {
                                        session.breaksById.putAll(breakMap as Map<String, Pod>)
                                    }

                                    session.processActions(adResult.actions)
                                    val hasBreaks: Boolean = !adResult.breaks.isEmpty() || !adResult.queuedBreaks.isEmpty() || !adResult.removedBreaks.isEmpty()
                                    // When there are no break changes, an update is dispatched
                                    // only while the session has not started.
                                    if (!hasBreaks) {
                                        AppContext.logTag()
                                        if (!session.started) {
                                            Maker.trace()
                                            session.analytics.dispatchUpdate(session)
                                        }
                                    } else {
                                        adResult.breaks.size
                                        adResult.queuedBreaks.size
                                        adResult.removedBreaks.size
                                        Maker.trace()
                                        // changed starts from the tryAddBreak result and becomes
                                        // true as soon as any queued or removed break is appended,
                                        // so one such entry is enough to dispatch an update.
                                        var changed: Boolean = session.tryAddBreak(adResult)
                                        for (link in adResult.queuedBreaks as List<AdBreak>) {
                                            session.queuedBreaks.add(link)
                                            changed = true
                                        }
                                        for (link in adResult.removedBreaks as List<AdBreak>) {
                                            session.removedBreaks.add(link)
                                            changed = true
                                        }
                                        if (changed) {
                                            session.analytics.dispatchUpdate(session)
                                        }
                                        // Pending events are cleared after every response that
                                        // carried break changes, whether or not an update was
                                        // dispatched.
                                        session.clearPendingEvents()
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    public fun unregister() {
        // The target must be the observer function that was registered.
        val observer: Function2<*, *, *> = this.target as Function2<*, *, *>
        synchronized(ObserverRegistry.lock) {
            // minus builds a new collection without the observer, and the field is reassigned
            // under the registry lock. Removing an observer that is absent leaves the contents
            // unchanged.
            ObserverRegistry.observers = ObserverRegistry.observers.minus(observer)
        }
    }

    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any? {
        val deferred: DeferredJob = this.target as DeferredJob
        // Registers a CompleterListener, which wraps the completer and the job, as the job's
        // completion handler.
        val listener = CompleterListener(completer, deferred)
        (deferred as BaseJob).addCompletionHandler(listener)
        // CallbackToFutureAdapter uses this returned value only as a debug label for the future.
        return "Deferred.asListenableFuture"
    }

    override fun execute(): Any? {
        // Runs inside a SynchronizationGuard critical section. Kind 28 cleans up the event store
        // and returns its result, and any other kind loads the client health metrics.
        when (this.kind) {
            28 -> {
                val eventStore: EventStore = this.target as EventStore
                return eventStore.cleanUp()
            }

            else -> {
                return (this.target as ClientHealthMetricsStore).loadClientMetrics()
            }
        }
    }
}
