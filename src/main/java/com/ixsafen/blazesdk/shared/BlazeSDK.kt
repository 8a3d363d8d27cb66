package com.ixsafen.blazesdk.shared

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.Log
import com.ixsafen.blazesdk.ads.banners.BlazeGoogleBannerAdsHandler
import com.ixsafen.blazesdk.ads.custom_native.BlazeGoogleCustomNativeAdsHandler
import com.ixsafen.blazesdk.delegates.BlazeSDKDelegate
import androidx.lifecycle.ProcessLifecycleOwner
import app.dependencies.ActivityTracker
import app.dependencies.DependencyInitializer
import app.login.UserLoginLambda
import app.session.SessionService
import com.ixsafen.blazesdk.shared.results.FailedToSetExternalUserIdError
import app.dependencies.ProcessLifecycleObserver
import app.playback.PlaybackBroadcasts
import com.ixsafen.blazesdk.delegates.BlazePlayerEntryPointDelegate
import com.ixsafen.blazesdk.shared.results.ErrorDomain
import messaging.LocalBroadcaster
import com.ixsafen.blazesdk.prefetch.models.BlazeCachingLevel
import com.ixsafen.ima.ImaHandler
import android.net.Uri
import com.ixsafen.blazesdk.data_source.BlazeDataSourceType
import com.ixsafen.blazesdk.delegates.models.BlazePlayerType
import com.ixsafen.blazesdk.shared.models.BlazeEntryPointTriggerSource
import com.ixsafen.blazesdk.shared.results.ApplicationNotInitializedError
import com.ixsafen.blazesdk.shared.results.BlazeResult
import com.ixsafen.blazesdk.shared.results.InvalidApiKeyError
import com.ixsafen.blazesdk.shared.results.InvalidGeoRestrictionCodeError
import com.ixsafen.blazesdk.shared.results.InvalidNotificationBodyError
import com.ixsafen.blazesdk.shared.results.InvalidUniversalLinkUrlError
import com.ixsafen.blazesdk.shared.results.SdkAlreadyInitializedError
import com.ixsafen.blazesdk.style.players.moments.BlazeMomentsPlayerStyle
import com.ixsafen.blazesdk.style.players.stories.BlazeStoryPlayerStyle
import com.ixsafen.blazesdk.style.players.videos.BlazeVideosPlayerStyle
import common.UnitValue
import actions.PlayerAction
import app.error.ApiSuccess
import app.extensions.dispatchOnIO
import app.moments.MomentsRepositoryImpl
import com.ixsafen.blazesdk.ads.models.ui.BlazeVideosAdsConfigType
import com.ixsafen.blazesdk.data_source.BlazeOrderType
import com.ixsafen.blazesdk.features.moments.players.ui.MomentsPlayerActivity
import com.ixsafen.blazesdk.features.stories.players.ui.StoriesPlayerActivity
import com.ixsafen.blazesdk.features.stories.models.args.StoriesPlayerActivityArgs
import com.ixsafen.blazesdk.features.moments.models.args.MomentsPlayerActivityArgs
import com.ixsafen.blazesdk.players.models.PlayerEntrySource
import com.ixsafen.blazesdk.features.stories.repos.StoriesRepositoryImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.ixsafen.blazesdk.networking.BlazeNetwork
import com.ixsafen.blazesdk.features.videos.models.args.VideosPlayerActivityArgs
import com.ixsafen.blazesdk.features.videos.models.ui.VideosUiModel
import com.ixsafen.blazesdk.features.videos.players.ui.VideosPlayerActivity
import com.ixsafen.blazesdk.players.models.PlayerSessionTracker
import com.ixsafen.blazesdk.shared.results.FailedFetchingContentError
import com.ixsafen.blazesdk.shared.results.IllegalPrepareOnDataSourceError
import mediacache.RealMediaCache
import players.BasePlayerActivity

/** Entry object of the Blaze SDK. */
object BlazeSDK {
    /** Receives every error the SDK catches internally, with an optional message. */
    @JvmStatic
    var globalThrowableCatcher: (Throwable, String?) -> Unit = { throwable, message ->
        Log.e("BlazeSDK", message ?: throwable.toString(), throwable)
    }

    /** The catcher, under the accessor name the SDK's Java classes call. */
    @get:JvmName("getGlobalThrowableCatcher\$blazesdk_release")
    val releaseThrowableCatcher: (Throwable, String?) -> Unit get() = globalThrowableCatcher

    /** External user id the host app set, which the SDK session belongs to. */
    @JvmStatic
    var externalUserId: String? = null

    /** Caching level used when a player or widget is given none. */
    @JvmStatic
    var cachingLevel: BlazeCachingLevel = BlazeCachingLevel.DEFAULT

    /** The host's banner ad service; without one, story pages show no banners. */
    @JvmStatic
    var googleBannerAdHandler: BlazeGoogleBannerAdsHandler? = null

    /** The host's custom native ads service, told when an ad page completes. */
    @JvmStatic
    var googleCustomNativeAdsHandler: BlazeGoogleCustomNativeAdsHandler? = null

    /** Context the host app shares with interactions. */
    @JvmStatic
    val hostingAppContext = HostingAppContext()

    /** The host's delegate, told of SDK events and errors. */
    @JvmStatic
    var delegate: BlazeSDKDelegate? = null
    /** The host application, kept from SDK start-up. */
    @JvmStatic
    var application: Application? = null

    /** Receives the events of players opened from the SDK's entry points. */
    @JvmStatic
    var playerEntryPointDelegate: BlazePlayerEntryPointDelegate? = null

    /**
     * Called once when the host process starts: keeps the application, follows its activities and
     * the process lifecycle (SDK set-up on create, resume and pause work).
     */
    @JvmStatic
    fun attach(app: Application) {
        if (application === app) return
        application = app
        app.registerActivityLifecycleCallbacks(ActivityTracker)
        ProcessLifecycleOwner.init(app)
        ProcessLifecycleOwner.get().lifecycle.addObserver(ProcessLifecycleObserver)
    }

    /** The activity in front, or else the application. */
    @JvmStatic
    fun getCurrActivityOrApplicationContext(): Context? = ActivityTracker.getCurrentActivity() ?: application

    private val entryPointReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            PlaybackBroadcasts.handleBroadcast(
                ENTRY_POINTS_BROADCAST_ID, playerEntryPointDelegate, ErrorDomain.ENTRY_POINT, intent, context, null
            )
        }
    }

    /** Starts handling the player broadcasts of the entry points; without an application there is nothing to register with. */
    @JvmStatic
    fun registerBroadcastReceiver() {
        val app = application ?: return
        LocalBroadcaster.from(app).register(entryPointReceiver, IntentFilter(PlaybackBroadcasts.ACTION))
    }

    @JvmStatic
    fun unregisterBroadcastReceiver() {
        val app = application ?: return
        LocalBroadcaster.from(app).unregister(entryPointReceiver)
    }

    const val ENTRY_POINTS_BROADCAST_ID = "entry_points_broadcast_id"

    /** The IMA handler ads are played with; null while ads are off. */
    @Volatile
    internal var imaHandler: ImaHandler? = null

    /** Turns IMA ads on with the given handler, or off with null. */
    @JvmStatic
    fun setImaHandler(handler: ImaHandler?) {
        imaHandler = handler
    }

    /** The API key the SDK was initialized with; null before init. */
    @JvmStatic
    var apiKey: String? = null
        private set

    @Volatile
    private var initialized = false

    /** Size of the content cache asked for at init. */
    @JvmStatic
    var cachingSize: Int = 0
        private set

    /** Two-letter country code content is restricted to; null for none. */
    @JvmStatic
    var geoRestriction: String? = null
        private set

    /** While true, the SDK tracks no user data. */
    @JvmStatic
    var doNotTrack: Boolean = false
        private set

    private var storyStyle = BlazeStoryPlayerStyle()
    private var momentsStyle = BlazeMomentsPlayerStyle()
    private var videosStyle = BlazeVideosPlayerStyle()

    /** Styles of the players opened without one of their own. */
    @JvmStatic
    val defaultStoryPlayerStyle: BlazeStoryPlayerStyle get() = storyStyle
    @JvmStatic
    val defaultMomentsPlayerStyle: BlazeMomentsPlayerStyle get() = momentsStyle
    @JvmStatic
    val defaultVideosPlayerStyle: BlazeVideosPlayerStyle get() = videosStyle

    @JvmStatic
    fun setDefaultStoryPlayerStyle(style: BlazeStoryPlayerStyle) { storyStyle = style }
    @JvmStatic
    fun setDefaultMomentsPlayerStyle(style: BlazeMomentsPlayerStyle) { momentsStyle = style }
    @JvmStatic
    fun setDefaultVideosPlayerStyle(style: BlazeVideosPlayerStyle) { videosStyle = style }

    /**
     * The player an entry point opened, as its type, source id and the delegate told of it; null
     * when none is open.
     */
    @Volatile
    internal var presentedPlayer: Triple<BlazePlayerType, String?, BlazePlayerEntryPointDelegate?>? = null

    /**
     * Starts the SDK once: a blank API key, a second init or a geo code that is not two letters
     * fail through onError; otherwise the settings are kept and onSuccess runs.
     */
    @JvmStatic
    fun init(
        apiKey: String,
        externalUserId: String?,
        cachingSize: Int,
        cachingLevel: BlazeCachingLevel,
        geoLocation: String?,
        context: Context?,
        delegate: BlazeSDKDelegate?,
        playerEntryPointDelegate: BlazePlayerEntryPointDelegate?,
        onSuccess: () -> Unit,
        onError: (BlazeResult.Error) -> Unit,
    ) {
        val error = when {
            initialized -> SdkAlreadyInitializedError()
            apiKey.isBlank() -> InvalidApiKeyError()
            !isValidGeoCode(geoLocation) -> InvalidGeoRestrictionCodeError()
            else -> null
        }
        if (error != null) return onError(error.toResult())
        (context?.applicationContext as? Application)?.let { attach(it) }
        this.apiKey = apiKey
        this.externalUserId = externalUserId
        this.cachingSize = cachingSize
        this.cachingLevel = cachingLevel
        this.geoRestriction = geoLocation
        this.delegate = delegate
        this.playerEntryPointDelegate = playerEntryPointDelegate
        // The services are made for the base address the host names in its manifest; without one, fetches answer "not set up".
        application?.applicationInfo?.metaData?.getString(BlazeNetwork.BASE_URL_KEY)?.let(BlazeNetwork::setUp)
        initialized = true
        // The SDK's dependency set-up (session, ping), started with the process, waits for this.
        DependencyInitializer.ready.complete()
        onSuccess()
    }

    @JvmStatic
    fun isInitialized(): Boolean = initialized

    @JvmStatic
    fun setDoNotTrack(doNotTrack: Boolean) {
        this.doNotTrack = doNotTrack
    }

    /**
     * Logs the session's user in as [externalUserId] through the server (UserLoginLambda). An id
     * that is empty or blank names no user and is refused.
     */
    @JvmStatic
    fun setExternalUserId(externalUserId: String?, completion: (BlazeResult<UnitValue>) -> Unit) {
        if (!initialized) return completion(ApplicationNotInitializedError().toResult())
        if (externalUserId.isNullOrBlank()) return completion(FailedToSetExternalUserIdError().toResult())
        dispatchOnIO { UserLoginLambda(externalUserId, completion).run() }
    }

    /** The id a login sends for [externalUserId]: without its surrounding blanks. */
    internal fun getModifiedProposedExternalUserID(externalUserId: String) = externalUserId.trim()

    /** After a login: the SDK's user is the one the session now belongs to. */
    internal fun refreshWidgetAndGetUserData() {
        externalUserId = SessionService.getSavedInput()
    }

    /** A null code lifts the restriction. */
    @JvmStatic
    fun updateGeoRestriction(geoLocation: String?, completion: (BlazeResult<UnitValue>) -> Unit) {
        if (!isValidGeoCode(geoLocation)) return completion(InvalidGeoRestrictionCodeError().toResult())
        ifInitialized(completion) { geoRestriction = geoLocation }
    }

    private fun isValidGeoCode(code: String?) = code == null || (code.length == 2 && code.all { it.isLetter() })

    private fun ifInitialized(completion: (BlazeResult<UnitValue>) -> Unit, action: () -> Unit) {
        if (!initialized) return completion(ApplicationNotInitializedError().toResult())
        action()
        completion(BlazeResult.Success(Unit))
    }

    /**
     * Opens a player for the source on the screen [open] starts (from the activity in front, or
     * else the application): its delegate (or the entry-point one) is told it appeared.
     */
    private fun present(
        type: BlazePlayerType,
        sourceId: String?,
        playerDelegate: BlazePlayerEntryPointDelegate?,
        completion: (BlazeResult<UnitValue>) -> Unit,
        open: (Context) -> Unit,
    ) = ifInitialized(completion) {
        val target = playerDelegate ?: playerEntryPointDelegate
        presentedPlayer = Triple(type, sourceId, target)
        getCurrActivityOrApplicationContext()?.let(open)
        target?.onPlayerDidAppear(type, sourceId)
    }

    /** Opens the stories player on [source], from the story [storyId] if given. */
    private fun openStories(source: String, storyId: String?, style: BlazeStoryPlayerStyle,
                            from: PlayerEntrySource = PlayerEntrySource.ENTRYPOINT): (Context) -> Unit = { context ->
        StoriesPlayerActivity.startActivity(context, StoriesPlayerActivityArgs(style, source, source, null, null,
            PlayerSessionTracker(from), cachingLevel, BlazeVideosAdsConfigType.FIXED_PERCENTAGES, storyId))
    }

    /** Opens the moments player on [source], from the moment [momentId] if given. */
    private fun openMoments(source: String, momentId: String?, style: BlazeMomentsPlayerStyle,
                            from: PlayerEntrySource = PlayerEntrySource.ENTRYPOINT): (Context) -> Unit = { context ->
        MomentsPlayerActivity.startActivity(context, MomentsPlayerActivityArgs(style, source, source, null, null,
            PlayerSessionTracker(from), cachingLevel, BlazeVideosAdsConfigType.FIXED_PERCENTAGES, momentId))
    }

    /**
     * Opens the videos player on the list cached under [entryId] (what prepareVideos fetched), or
     * on the single [videoId].
     */
    private fun openVideos(entryId: String, videoId: String?, style: BlazeVideosPlayerStyle,
                           from: PlayerEntrySource = PlayerEntrySource.ENTRYPOINT): (Context) -> Unit = { context ->
        VideosPlayerActivity.startActivity(context, VideosPlayerActivityArgs(
            playerPresentationMode = VideosUiModel.Player(style),
            entryId = entryId,
            broadcasterId = ENTRY_POINTS_BROADCAST_ID,
            analyticsLabelExpressionRepresentation = null,
            widgetType = null,
            playerSessionTracker = PlayerSessionTracker(from),
            videosAdsConfigType = BlazeVideosAdsConfigType.FIXED_PERCENTAGES,
            videoId = videoId,
            isSingleVideo = videoId == entryId,
        ))
    }

    /** The screen that shows players of [type]; a video is opened on its own. */
    private fun opener(type: BlazePlayerType, id: String, from: PlayerEntrySource): (Context) -> Unit = when (type) {
        BlazePlayerType.STORIES -> openStories(id, id, defaultStoryPlayerStyle, from)
        BlazePlayerType.MOMENTS -> openMoments(id, id, defaultMomentsPlayerStyle, from)
        BlazePlayerType.VIDEOS -> openVideos(id, id, defaultVideosPlayerStyle, from)
    }

    /** Where a player opened by this trigger comes from, for its session. */
    private val BlazeEntryPointTriggerSource.entrySource
        get() = when (this) {
            BlazeEntryPointTriggerSource.ENTRYPOINT -> PlayerEntrySource.ENTRYPOINT
            BlazeEntryPointTriggerSource.PUSH_NOTIFICATION -> PlayerEntrySource.NOTIFICATION
            BlazeEntryPointTriggerSource.UNIVERSAL_LINK -> PlayerEntrySource.DEEPLINK
        }

    /** Closes the open player, if any, and its screen, telling its delegate. */
    @JvmStatic
    fun dismissCurrentPlayer() {
        val type = presentedPlayer?.first ?: return
        BasePlayerActivity.dispatchToAll(when (type) {
            BlazePlayerType.STORIES -> PlayerAction.DISMISS_STORIES_PLAYER
            BlazePlayerType.MOMENTS -> PlayerAction.DISMISS_MOMENTS_PLAYER
            BlazePlayerType.VIDEOS -> PlayerAction.DISMISS_VIDEOS_PLAYER
        })
        onPresentedPlayerClosed(type)
    }

    /** The presented player of [type] closed (its screen, or a dismiss): the delegate that heard it appear is told, once. */
    internal fun onPresentedPlayerClosed(type: BlazePlayerType) {
        val player = presentedPlayer?.takeIf { it.first == type } ?: return
        presentedPlayer = null
        player.third?.onPlayerDidDismiss(player.first, player.second)
    }

    @JvmStatic
    fun playMoment(momentId: String, style: BlazeMomentsPlayerStyle, triggerSource: BlazeEntryPointTriggerSource,
                   playerDelegate: BlazePlayerEntryPointDelegate?, completion: (BlazeResult<UnitValue>) -> Unit) =
        present(BlazePlayerType.MOMENTS, momentId, playerDelegate, completion, openMoments(momentId, momentId, style, triggerSource.entrySource))

    @JvmStatic
    fun playMoments(dataSource: BlazeDataSourceType, style: BlazeMomentsPlayerStyle, triggerSource: BlazeEntryPointTriggerSource,
                    orderByReadStatus: Boolean, playerDelegate: BlazePlayerEntryPointDelegate?, completion: (BlazeResult<UnitValue>) -> Unit) =
        present(BlazePlayerType.MOMENTS, dataSource.stringRepresentation, playerDelegate, completion) { context ->
            // A source nothing fetched yet is fetched under its text before the player reads it.
            dispatchOnIO {
                if (MomentsRepositoryImpl.momentsForEntry(dataSource.stringRepresentation) == null)
                    runCatching { MomentsRepositoryImpl.fetchMoments(dataSource, dataSource.stringRepresentation) }.onFailure { globalThrowableCatcher(it, null) }
                withContext(Dispatchers.Main) { openMoments(dataSource.stringRepresentation, null, style, triggerSource.entrySource)(context) }
            }
        }

    @JvmStatic
    fun playStory(storyId: String, pageId: String?, style: BlazeStoryPlayerStyle, sourceId: String?, triggerSource: BlazeEntryPointTriggerSource,
                  playerDelegate: BlazePlayerEntryPointDelegate?, completion: (BlazeResult<UnitValue>) -> Unit) =
        present(BlazePlayerType.STORIES, sourceId ?: storyId, playerDelegate, completion, openStories(sourceId ?: storyId, storyId, style, triggerSource.entrySource))

    @JvmStatic
    fun playStories(dataSource: BlazeDataSourceType, style: BlazeStoryPlayerStyle, triggerSource: BlazeEntryPointTriggerSource,
                    orderByReadStatus: Boolean, playerDelegate: BlazePlayerEntryPointDelegate?, completion: (BlazeResult<UnitValue>) -> Unit) =
        present(BlazePlayerType.STORIES, dataSource.stringRepresentation, playerDelegate, completion) { context ->
            // A source nothing fetched yet is fetched under its text, ordered by read status if asked, before
            // the player reads it; the repository keeps that order for the entry's refreshes, also of a prepared source.
            dispatchOnIO {
                if (StoriesRepositoryImpl.entryResults[dataSource.stringRepresentation] == null)
                    runCatching { StoriesRepositoryImpl.fetchStories(dataSource, dataSource.stringRepresentation, null, ENTRY_POINTS_BROADCAST_ID, orderByReadStatus, false, null) }
                        .onFailure { globalThrowableCatcher(it, null) }
                StoriesRepositoryImpl.entryStoriesInfo.computeIfPresent(dataSource.stringRepresentation) { _, info -> info.copy(shouldOrderContentByReadStatus = orderByReadStatus) }
                withContext(Dispatchers.Main) { openStories(dataSource.stringRepresentation, null, style, triggerSource.entrySource)(context) }
            }
        }

    @JvmStatic
    fun playVideo(videoId: String, style: BlazeVideosPlayerStyle, triggerSource: BlazeEntryPointTriggerSource,
                  playerDelegate: BlazePlayerEntryPointDelegate?, completion: (BlazeResult<UnitValue>) -> Unit) =
        present(BlazePlayerType.VIDEOS, videoId, playerDelegate, completion, openVideos(videoId, videoId, style, triggerSource.entrySource))

    @JvmStatic
    fun playVideos(dataSource: BlazeDataSourceType, style: BlazeVideosPlayerStyle, triggerSource: BlazeEntryPointTriggerSource,
                   orderByReadStatus: Boolean, playerDelegate: BlazePlayerEntryPointDelegate?, completion: (BlazeResult<UnitValue>) -> Unit) =
        present(BlazePlayerType.VIDEOS, dataSource.stringRepresentation, playerDelegate, completion) { context ->
            // A source nothing fetched yet is fetched under its text before the player reads it.
            dispatchOnIO {
                if (RealMediaCache.getCachedVideos(dataSource.stringRepresentation).isEmpty())
                    runCatching { fetchVideos(dataSource) }.onFailure { globalThrowableCatcher(it, null) }
                withContext(Dispatchers.Main) { openVideos(dataSource.stringRepresentation, null, style, triggerSource.entrySource)(context) }
            }
        }

    /** Fetches [dataSource]'s videos in its order into the cache under its text, each resuming where it was left. */
    private suspend fun fetchVideos(dataSource: BlazeDataSourceType) = RealMediaCache.getVideos(dataSource,
        ((dataSource as? BlazeDataSourceType.Ids)?.orderType ?: BlazeOrderType.MANUAL).value, dataSource.stringRepresentation, true, true)

    @JvmStatic
    fun prepareMoments(dataSource: BlazeDataSourceType, playerDelegate: BlazePlayerEntryPointDelegate?, completion: (BlazeResult<UnitValue>) -> Unit) =
        prepare(dataSource, completion) { done ->
            dispatchOnIO { done(runCatching { MomentsRepositoryImpl.fetchMoments(dataSource, dataSource.stringRepresentation) }.getOrNull()?.isNotEmpty() == true) }
        }

    /**
     * Fetches the source's content into the cache its player reads (keyed by the source), then
     * completes: a recommendations source can't be prepared, and a failed fetch fails.
     */
    private fun prepare(dataSource: BlazeDataSourceType, completion: (BlazeResult<UnitValue>) -> Unit,
                        fetch: ((Boolean) -> Unit) -> Unit) {
        if (!initialized) return completion(ApplicationNotInitializedError().toResult())
        if (dataSource is BlazeDataSourceType.Recommendations) return completion(IllegalPrepareOnDataSourceError().toResult())
        fetch { fetched -> completion(if (fetched) BlazeResult.Success(Unit) else FailedFetchingContentError().toResult()) }
    }

    @JvmStatic
    fun prepareStories(dataSource: BlazeDataSourceType, playerDelegate: BlazePlayerEntryPointDelegate?, completion: (BlazeResult<UnitValue>) -> Unit) =
        prepare(dataSource, completion) { done ->
            StoriesRepositoryImpl.prepareStories(dataSource, dataSource.stringRepresentation, ENTRY_POINTS_BROADCAST_ID) { done(it is ApiSuccess) }
        }

    @JvmStatic
    fun prepareVideos(dataSource: BlazeDataSourceType, playerDelegate: BlazePlayerEntryPointDelegate?, completion: (BlazeResult<UnitValue>) -> Unit) =
        prepare(dataSource, completion) { done ->
            dispatchOnIO { done(fetchVideos(dataSource) is ApiSuccess) }
        }

    /** Content a push payload or link names: the first of storyId, momentId, videoId present. */
    private fun contentOf(values: (String) -> String?): Pair<BlazePlayerType, String>? =
        listOf("storyId" to BlazePlayerType.STORIES, "momentId" to BlazePlayerType.MOMENTS, "videoId" to BlazePlayerType.VIDEOS)
            .firstNotNullOfOrNull { (key, type) -> values(key)?.takeIf { it.isNotBlank() }?.let { type to it } }

    /** Whether the payload names Blaze content (a storyId, momentId or videoId). */
    @JvmStatic
    fun canHandlePushNotification(payload: Map<String, String>): Boolean = contentOf { payload[it] } != null

    /** Opens the content the payload names. */
    @JvmStatic
    fun handlePushNotificationPayload(payload: Map<String, String>, playerDelegate: BlazePlayerEntryPointDelegate?,
                                      completion: (BlazeResult<UnitValue>) -> Unit) {
        val (type, id) = contentOf { payload[it] } ?: return completion(InvalidNotificationBodyError().toResult())
        present(type, id, playerDelegate, completion, opener(type, id, PlayerEntrySource.NOTIFICATION))
    }

    private fun linkContent(link: String): Pair<BlazePlayerType, String>? {
        val uri = Uri.parse(link)
        if (uri.scheme != "http" && uri.scheme != "https" || uri.host.isNullOrEmpty()) return null
        val segments = uri.pathSegments
        return contentOf { key -> segments.indexOf(key.removeSuffix("Id")).takeIf { it >= 0 }?.let { segments.getOrNull(it + 1) } }
    }

    /** Whether the link is an http(s) link to /story/<id>, /moment/<id> or /video/<id>. */
    @JvmStatic
    fun canHandleUniversalLink(link: String): Boolean = linkContent(link) != null

    @JvmStatic
    fun handleUniversalLink(link: String, playerDelegate: BlazePlayerEntryPointDelegate?, completion: (BlazeResult<UnitValue>) -> Unit) {
        val (type, id) = linkContent(link) ?: return completion(InvalidUniversalLinkUrlError().toResult())
        present(type, id, playerDelegate, completion, opener(type, id, PlayerEntrySource.DEEPLINK))
    }
}
