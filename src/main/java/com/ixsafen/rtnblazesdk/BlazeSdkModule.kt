/*
 * Bridges the Blaze SDK to React Native by exposing it as a native module named RTNBlazeSdk. Each
 * method marked @ReactMethod reads a ReadableMap or a primitive sent from JavaScript, turns it
 * into SDK types with the parsing helpers, and calls the matching BlazeSDK function. It also
 * passes in a callback, built by one of the private *Result factories, that hands the SDK's
 * BlazeResult to the caller's Promise. Exceptions thrown while the call is being set up are caught
 * and turned into rejections carrying the exception text. The module keeps one piece of mutable
 * state, the CTA-override flag set during init. The two delegates created with the module are
 * handed to the SDK only through init.
 */
package com.ixsafen.rtnblazesdk

import android.util.Log
import app.blaze.bridge.BlazeEventDelegate
import app.blaze.bridge.BlazePlayerDelegate
import app.blaze.bridge.ReactNativeSDKHelper
import app.parsing.BlazeDataSourceParser
import app.parsing.BlazeLayoutCachingParser
import app.parsing.toMomentsPlayerStyle
import app.parsing.toStoryPlayerStyle
import app.parsing.toVideosPlayerStyle
import app.widget.events.AnalyticsEvent2
import caching.CachingDefaults
import com.ixsafen.blazesdk.external_modules.BlazeExternalModulesBinder
import com.ixsafen.blazesdk.prefetch.models.BlazeCachingLevel
import com.ixsafen.blazesdk.shared.BlazeSDK
import com.ixsafen.blazesdk.shared.models.BlazeEntryPointTriggerSource
import com.ixsafen.blazesdk.shared.results.BlazeResult
import com.ixsafen.rtnblazesdk.utils.handleResult
import com.ixsafen.rtnblazesdk.utils.rejectWith
import com.facebook.proguard.annotations.DoNotStrip
import com.facebook.react.bridge.NoSuchKeyException
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import common.CoroutineUtils
import extensions.readOrderByReadStatus

/**
 * Blaze's React Native module. Main module for the SDK.
 */
class BlazeSdkModule(private val context: ReactApplicationContext) :
    ReactContextBaseJavaModule(context) {

    /**
     * Exposed as a plain JVM field, with no getter, so other code can read it directly. It stays
     * false until init receives the appOverridesCTAHandling key.
     */
    @JvmField
    var appOverridesCTAHandling: Boolean = false

    /**
     * One helper exists per module instance, and the init block below registers it with the
     * external-modules binder.
     */
    private val reactNativeSDKHelper: ReactNativeSDKHelper = ReactNativeSDKHelper()
    
    /**
     * Both delegates get a reference to this module and are created once. They are passed to
     * BlazeSDK.init, so the SDK only sees them after init is called.
     */
    private val globalDelegate = BlazeEventDelegate(this)
    private val playerEntryPointDelegate = BlazePlayerDelegate(this)

    companion object {
        // getName returns this constant, and JavaScript looks the module up by this name.
        const val NAME = "RTNBlazeSdk"
        // Log tag; currently used only when init fails.
        @JvmField
        val TAG: String = BlazeSdkModule::class.java.simpleName

        // The keys below are property names read from the options objects that JavaScript passes
        // to init and to the play and prepare methods.
        const val KEY_INIT_API_KEY = "apiKey"
        const val KEY_INIT_EXTERNAL_USER_ID = "externalUserId"
        const val KEY_INIT_GEO_LOCATION = "geoLocation"
        const val KEY_INIT_CACHING_LEVEL = "cachingLevel"
        const val KEY_INIT_CACHING_SIZE = "cachingSize"
        const val KEY_ENTRY_POINT_PLAYER_THEME = "playerStyle"
        const val KEY_ENTRY_POINT_DATA_SOURCE = "dataSource"
        const val KEY_MOMENT_OPT_MOMENT_ID = "momentId"
        const val KEY_STORY_OPT_STORY_ID = "storyId"
        const val KEY_STORY_OPT_PAGE_ID = "pageId"
        const val KEY_VIDEO_OPT_VIDEO_ID = "videoId"
        const val KEY_INIT_DEFAULT_STORY_PLAYER_STYLE = "defaultStoryPlayerStyle"
        const val KEY_INIT_DEFAULT_MOMENT_PLAYER_STYLE = "defaultMomentsPlayerStyle"
        const val KEY_INIT_DEFAULT_VIDEO_PLAYER_STYLE = "defaultVideosPlayerStyle"
        const val KEY_INIT_APP_OVERRIDES_CTA_HANDLING = "appOverridesCTAHandling"
    }

    /**
     * Runs when React Native constructs the module, so the helper is registered before JavaScript
     * can call any method.
     */
    init{
        BlazeExternalModulesBinder.setReactNativeSDKHelper(reactNativeSDKHelper)
    }

    override fun getName(): String {
        return NAME
    }

    /**
     * Given a JSON Object Map, will parse it and return the corresponding [BlazeCachingLevel].
     * @param options The JSON object map given from react-native.
     * @return A [BlazeCachingLevel] if successful. Null if not.
     */
    private fun extractCachingLevel(options: ReadableMap): BlazeCachingLevel? {
        // let runs only when the key holds a string. If the key is absent, or the parser returns
        // null, the result is null, and init then falls back to BlazeCachingLevel.DEFAULT.
        return options.getString(KEY_INIT_CACHING_LEVEL)?.let {
            BlazeLayoutCachingParser.parseCachingLevel(
                it
            )
        }
    }

    fun sendJsEvent(event: AnalyticsEvent2) {
        // Sends the event to JavaScript listeners subscribed under the event's name, with its
        // params as the payload.
        context.emitDeviceEvent(event.eventName, event.params)
    }

    /**
     * Parses the appOverridesCTAHandling boolean, if present.
     */
    private fun setAppOverrideCtaHandling(options: ReadableMap) {
        try {
            // An absent key is caught below and changes nothing, so the flag keeps its current
            // value (false on a fresh module). An explicit false from JavaScript does reset it.
            appOverridesCTAHandling = options.getBoolean(KEY_INIT_APP_OVERRIDES_CTA_HANDLING)
        } catch (_: NoSuchKeyException) {
            /** do nothing **/
        }
    }

    /**
     * Returns whether the provided payload is a Blaze push notification payload or not.
     */
    @DoNotStrip
    @ReactMethod
    fun canHandlePushNotification(payload: ReadableMap, promise: Promise) {
        try {
            // Flattens the JavaScript object into a HashMap for the SDK. Any exception raised here
            // or in the check is reported as a rejection prefixed with "Error parsing the
            // payload".
            val hashMap = payload.toHashMap() as HashMap<String, String>
            val result: Boolean = BlazeSDK.canHandlePushNotification(hashMap)
            // Resolves with a plain boolean; the SDK is not asked to act on the payload here.
            promise.resolve(result)
        } catch (e: Exception) {
            promise.rejectWith("Error parsing the payload: $e")
        }
    }

    /**
     * Returns whether the provided link is a Blaze universal link or not.
     */
    @DoNotStrip
    @ReactMethod
    fun canHandleUniversalLink(link: String, promise: Promise) {
        try {
            val result: Boolean = BlazeSDK.canHandleUniversalLink(link)
            promise.resolve(result)
        } catch (e: Exception) {
            // The rejection message is the exception's own string form, with no prefix.
            promise.rejectWith("$e")
        }
    }

    /** Dismiss the Story, Moment, or Video, if it is currently open. */
    @DoNotStrip
    @ReactMethod
    fun dismissPlayer(promise: Promise) {
        // Resolves true every time, whether or not a player was open.
        BlazeSDK.dismissCurrentPlayer()
        promise.resolve(true)
    }

    /** Forward the provided Blaze push notification payload to the Blaze SDK. */
    @DoNotStrip
    @ReactMethod
    fun handleNotificationPayload(payload: ReadableMap, promise: Promise) {
        try {
            val hashMap = payload.toHashMap() as HashMap<String, String>
            // The outcome arrives later through the callback. The catch only covers exceptions
            // thrown before BlazeSDK takes the call, such as during the map conversion.
            BlazeSDK.handlePushNotificationPayload(hashMap, null, handleNotificationPayloadResult(promise))
        } catch (e: Exception) {
            promise.rejectWith(e.toString())
        }
    }

    /** Forward the provided Blaze universal link to the Blaze SDK. */
    @DoNotStrip
    @ReactMethod
    fun handleUniversalLink(link: String, promise: Promise) {
        try {
            // As with notifications, the promise is settled by the callback, and only errors
            // thrown synchronously reach the catch.
            BlazeSDK.handleUniversalLink(link, null, handleUniversalLinkResult(promise))
        } catch (e: Exception) {
            promise.rejectWith(e.toString())
        }
    }

    /** Initializes the Blaze SDK components and configurations. */
    @DoNotStrip
    @ReactMethod
    fun init(options: ReadableMap, promise: Promise) {
        try {
            // The CTA flag and the caching level are both set before BlazeSDK.init runs, so they
            // are in place for anything the SDK does during setup.
            setAppOverrideCtaHandling(options)
            // Example: options without cachingLevel, or with a value the parser rejects, give
            // BlazeCachingLevel.DEFAULT. That level is stored in CachingDefaults and also passed
            // to BlazeSDK.init.
            val level = extractCachingLevel(options) ?: BlazeCachingLevel.DEFAULT
            CachingDefaults.cachingLevel = level
            // apiKey is asserted non-null, while externalUserId and geoLocation may be null. The
            // promise is settled by the success or error callback, not by this call returning.
            BlazeSDK.init(
                options.getString(KEY_INIT_API_KEY)!!,
                options.getString(KEY_INIT_EXTERNAL_USER_ID),
                options.getInt(KEY_INIT_CACHING_SIZE),
                level,
                options.getString(KEY_INIT_GEO_LOCATION),
                null,
                globalDelegate,
                playerEntryPointDelegate,
                initSuccessResult(promise),
                initErrorResult(promise)
            )
            // The default styles are applied right after BlazeSDK.init returns, without waiting
            // for its success callback. The conversion functions are called with a plain dot on
            // maps that may be null, so they must be declared on a nullable receiver and handle a
            // missing style themselves.
            val nativeStoryDefaultStyle = options.getMap(KEY_INIT_DEFAULT_STORY_PLAYER_STYLE)
            val nativeMomentDefaultStyle = options.getMap(KEY_INIT_DEFAULT_MOMENT_PLAYER_STYLE)
            val nativeVideoDefaultStyle = options.getMap(KEY_INIT_DEFAULT_VIDEO_PLAYER_STYLE)
            BlazeSDK.setDefaultStoryPlayerStyle(nativeStoryDefaultStyle.toStoryPlayerStyle(context))
            BlazeSDK.setDefaultMomentsPlayerStyle(nativeMomentDefaultStyle.toMomentsPlayerStyle(context))
            BlazeSDK.setDefaultVideosPlayerStyle(nativeVideoDefaultStyle.toVideosPlayerStyle(context))
        } catch (e: Exception) {
            // Rejects and also logs, so init failures show up in logcat as well as in JavaScript.
            promise.rejectWith(e.toString())
            Log.e(TAG, "init: Exception - $e")
        }
    }
    /** Whether the Blaze SDK has been initialized */
    @DoNotStrip
    @ReactMethod(isBlockingSynchronousMethod = true)
    fun isInitialized(): Boolean {
        // Runs synchronously on the JavaScript thread, so JavaScript receives the boolean directly
        // instead of a Promise.
        return BlazeSDK.isInitialized()
    }

    /** Open and present a single Moment player with the given moment ID and optional style. */
    @DoNotStrip
    @ReactMethod
    fun playMoment(options: ReadableMap, promise: Promise) {
        try {
            // rejectWith returns Unit, which lets the elvis operator reject and leave the method
            // in one expression when the momentId key is missing or null.
            val momentId = options.getString(KEY_MOMENT_OPT_MOMENT_ID)
                ?: return promise.rejectWith("no moment id")
            // A missing playerStyle map is passed through as null to the conversion, which decides
            // the style to use.
            val momentPlayerStyle =
                options.getMap(KEY_ENTRY_POINT_PLAYER_THEME).toMomentsPlayerStyle(context)
            // Example: triggerSource absent gives ENTRYPOINT. If toTriggerSource returns null for
            // an unrecognised string, the second elvis also gives ENTRYPOINT.
            val triggerSource: BlazeEntryPointTriggerSource =
                options.getString("triggerSource")
                    ?.let { CoroutineUtils.toTriggerSource(it) }
                    ?: BlazeEntryPointTriggerSource.ENTRYPOINT
            // Only the result callback settles the promise. The null argument is passed as it
            // stands.
            BlazeSDK.playMoment(
                momentId,
                momentPlayerStyle,
                triggerSource,
                null,
                playMomentResult(promise)
            )
        } catch (e: Exception) {
            promise.rejectWith(e.toString())
        }
    }

    /** Open and present a moments player with the given moments data source and optional style. */
    @DoNotStrip
    @ReactMethod
    fun playMoments(options: ReadableMap, promise: Promise) {
        try {
            val dataSourceMap = options.getMap(KEY_ENTRY_POINT_DATA_SOURCE)
            // A missing dataSource map and a map the parser cannot turn into a data source both
            // take the same rejection path.
            val dataSource = dataSourceMap?.let { BlazeDataSourceParser.parseDataSource(it) }
                ?: return promise.rejectWith("Error parsing data source for playMoments")
            val momentPlayerStyle =
                options.getMap(KEY_ENTRY_POINT_PLAYER_THEME).toMomentsPlayerStyle(context)
            val triggerSource: BlazeEntryPointTriggerSource =
                options.getString("triggerSource")
                    ?.let { CoroutineUtils.toTriggerSource(it) }
                    ?: BlazeEntryPointTriggerSource.ENTRYPOINT
            // If readOrderByReadStatus returns null, for example when the option is absent, the
            // player orders by read status (true).
            val shouldOrderByRead = options.readOrderByReadStatus() ?: true
            // Arguments follow the SDK's order: data source, style, trigger source, ordering flag,
            // an unused null, then the callback.
            BlazeSDK.playMoments(
                dataSource,
                momentPlayerStyle,
                triggerSource,
                shouldOrderByRead,
                null,
                playMomentsResult(promise)
            )
        } catch (e: Exception) {
            promise.rejectWith(e.toString())
        }
    }

    /** Open and present a story players with the given data source and optional style. */
    @DoNotStrip
    @ReactMethod
    fun playStories(options: ReadableMap, promise: Promise) {
        try {
            val dataSourceMap = options.getMap(KEY_ENTRY_POINT_DATA_SOURCE)
            // Same data-source checks as playMoments; only the rejection message names a different
            // method.
            val dataSource = dataSourceMap?.let { BlazeDataSourceParser.parseDataSource(it) }
                ?: return promise.rejectWith("Error parsing data source for playStories")
            val storyPlayerTheme =
                options.getMap(KEY_ENTRY_POINT_PLAYER_THEME).toStoryPlayerStyle(context)
            val triggerSource: BlazeEntryPointTriggerSource =
                options.getString("triggerSource")
                    ?.let { CoroutineUtils.toTriggerSource(it) }
                    ?: BlazeEntryPointTriggerSource.ENTRYPOINT
            // Defaults to true when the option is not given, as in the other list players.
            val orderByReadStatus = options.readOrderByReadStatus() ?: true
            BlazeSDK.playStories(
                dataSource,
                storyPlayerTheme,
                triggerSource,
                orderByReadStatus,
                null,
                playStoriesResult(promise)
            )
        } catch (e: Exception) {
            promise.rejectWith(e.toString())
        }
    }

    /** Open and present a story player with the given story ID, optional page id and optional style. */
    @DoNotStrip
    @ReactMethod
    fun playStory(options: ReadableMap, promise: Promise) {
        try {
            // The story id is required; without it the method rejects before any style parsing.
            val storyId = options.getString(KEY_STORY_OPT_STORY_ID)
                ?: return promise.rejectWith("no story id")
            // The page id is optional and goes to the SDK as null when absent.
            val pageId = options.getString(KEY_STORY_OPT_PAGE_ID)
            val storyPlayerTheme =
                options.getMap(KEY_ENTRY_POINT_PLAYER_THEME).toStoryPlayerStyle(context)
            val triggerSource: BlazeEntryPointTriggerSource =
                options.getString("triggerSource")
                    ?.let { CoroutineUtils.toTriggerSource(it) }
                    ?: BlazeEntryPointTriggerSource.ENTRYPOINT
            // In this SDK call a null sits between the style and the trigger source, unlike in
            // playMoment and playVideo.
            BlazeSDK.playStory(
                storyId,
                pageId,
                storyPlayerTheme,
                null,
                triggerSource,
                null,
                playStoryResult(promise)
            )
        } catch (e: Exception) {
            promise.rejectWith(e.toString())
        }
    }

    /** Open and present a single video player with the given video ID and optional style. */
    @DoNotStrip
    @ReactMethod
    fun playVideo(options: ReadableMap, promise: Promise) {
        try {
            // The video id is required, following the same early-return pattern as playMoment.
            val videoId = options.getString(KEY_VIDEO_OPT_VIDEO_ID)
                ?: return promise.rejectWith("no video id")
            val videoPlayerStyle =
                options.getMap(KEY_ENTRY_POINT_PLAYER_THEME).toVideosPlayerStyle(context)
            val triggerSource: BlazeEntryPointTriggerSource =
                options.getString("triggerSource")
                    ?.let { CoroutineUtils.toTriggerSource(it) }
                    ?: BlazeEntryPointTriggerSource.ENTRYPOINT
            BlazeSDK.playVideo(
                videoId,
                videoPlayerStyle,
                triggerSource,
                null,
                playVideoResult(promise)
            )
        } catch (e: Exception) {
            promise.rejectWith(e.toString())
        }
    }

    /** Open and present a videos player with the given videos data source and optional style. */
    @DoNotStrip
    @ReactMethod
    fun playVideos(options: ReadableMap, promise: Promise) {
        try {
            val dataSourceMap = options.getMap(KEY_ENTRY_POINT_DATA_SOURCE)
            // Same data-source checks as the other list players.
            val dataSource = dataSourceMap?.let { BlazeDataSourceParser.parseDataSource(it) }
                ?: return promise.rejectWith("Error parsing data source for playVideos")
            val videosPlayerStyle =
                options.getMap(KEY_ENTRY_POINT_PLAYER_THEME).toVideosPlayerStyle(context)
            val triggerSource: BlazeEntryPointTriggerSource =
                options.getString("triggerSource")
                    ?.let { CoroutineUtils.toTriggerSource(it) }
                    ?: BlazeEntryPointTriggerSource.ENTRYPOINT
            // The ordering flag defaults to true.
            val orderByReadStatus = options.readOrderByReadStatus() ?: true
            BlazeSDK.playVideos(
                dataSource,
                videosPlayerStyle,
                triggerSource,
                orderByReadStatus,
                null,
                playVideosResult(promise)
            )
        } catch (e: Exception) {
            promise.rejectWith(e.toString())
        }
    }

    /**
     * Prepares the moments view with the given data source.
     */
    @DoNotStrip
    @ReactMethod
    fun prepareMoments(options: ReadableMap, promise: Promise) {
        try {
            val dataSourceMap = options.getMap(KEY_ENTRY_POINT_DATA_SOURCE)
            val dataSource = dataSourceMap?.let { BlazeDataSourceParser.parseDataSource(it) }
            // Uses if/else instead of the elvis return; the result is the same, since a null data
            // source rejects without calling the SDK.
            if (dataSource != null) {
                // Only prepares the content. The promise resolves or rejects from the callback,
                // and nothing is shown on screen here.
                BlazeSDK.prepareMoments(dataSource, null, prepareMomentsResult(promise))
            } else {
                promise.rejectWith("Error parsing data source for prepareMoments")
            }
        } catch (e: Exception) {
            promise.rejectWith(e.toString())
        }
    }

    /**
     * Prepares the stories widget view with the given data source.
     */
    @DoNotStrip
    @ReactMethod
    fun prepareStories(options: ReadableMap, promise: Promise) {
        try {
            val dataSourceMap = options.getMap(KEY_ENTRY_POINT_DATA_SOURCE)
            val dataSource = dataSourceMap?.let { BlazeDataSourceParser.parseDataSource(it) }
            if (dataSource != null) {
                // Same flow as prepareMoments, with stories.
                BlazeSDK.prepareStories(dataSource, null, prepareStoriesResult(promise))
            } else {
                promise.rejectWith("Error parsing data source for prepareStories")
            }
        } catch (e: Exception) {
            promise.rejectWith(e.toString())
        }
    }

    /*
     * Prepares the videos view with the given data source.
     */
    @DoNotStrip
    @ReactMethod
    fun prepareVideos(options: ReadableMap, promise: Promise) {
        try {
            val dataSourceMap = options.getMap(KEY_ENTRY_POINT_DATA_SOURCE)
            val dataSource = dataSourceMap?.let { BlazeDataSourceParser.parseDataSource(it) }
            if (dataSource != null) {
                // Same flow as prepareMoments, with videos.
                BlazeSDK.prepareVideos(dataSource, null, prepareVideosResult(promise))
            } else {
                promise.rejectWith("Error parsing data source for prepareVideos")
            }
        } catch (e: Exception) {
            promise.rejectWith(e.toString())
        }
    }

    /**
     * Enable or disable tracking of user data.
     */
    @DoNotStrip
    @ReactMethod
    fun setDoNotTrack(doNotTrack: Boolean, promise: Promise) {
        // The SDK is not asked to confirm, so the promise resolves with the same boolean it was
        // given.
        BlazeSDK.setDoNotTrack(doNotTrack)
        promise.resolve(doNotTrack)
    }

    /**
     * Set the external user id for the current user.
     */
    @DoNotStrip
    @ReactMethod
    fun setExternalUserId(externalUserId: String?, promise: Promise) {
        // A null id is passed through unchanged. The promise is settled only by the callback.
        BlazeSDK.setExternalUserId(externalUserId, setExternalUserIdResult(promise))
    }
    /**
     * Update the geo restrictions for the current user.
     */
    @DoNotStrip
    @ReactMethod
    fun updateGeoRestriction(geoLocation: String?, promise: Promise) {
        // Empty strings are treated like null. Example: "" becomes null, and "US" is passed on
        // unchanged.
        val validGeoLocation = if(geoLocation.isNullOrEmpty()) null else geoLocation
        try {
            // The result is delivered asynchronously through the callback built below.
            BlazeSDK.updateGeoRestriction(validGeoLocation, updateGeoRestrictionResult(promise))
        } catch (e: Exception) {
            promise.rejectWith(e.toString())
        }
    }

    /**
     * Callbacks that forward each SDK result to the given promise.
     */

    private fun initSuccessResult(promise: Promise) = {
        promise.resolve(BlazeResult.Success(true).toString())
    }

    /**
     * The error lambda takes only BlazeResult.Error and goes through handleResult. The success
     * lambda above resolves with the string form of BlazeResult.Success(true) rather than a
     * boolean.
     */
    private fun initErrorResult(promise: Promise) = { e: BlazeResult.Error ->
        promise.handleResult(e)
    }

    /**
     * Each factory returns a new lambda that captures one promise, so concurrent calls each settle
     * their own promise.
     */
    private fun prepareMomentsResult(promise: Promise) = { result: BlazeResult<*> ->
        promise.handleResult(result)
    }

    /**
     * Forwards the single-moment player outcome to the promise via handleResult.
     */
    private fun playMomentResult(promise: Promise) = { result: BlazeResult<*> ->
        promise.handleResult(result)
    }

    /**
     * Forwards the moments-list player outcome.
     */
    private fun playMomentsResult(promise: Promise) = { result: BlazeResult<*> ->
        promise.handleResult(result)
    }

    /**
     * Forwards the single-story player outcome.
     */
    private fun playStoryResult(promise: Promise) = { result: BlazeResult<*> ->
        promise.handleResult(result)
    }

    /**
     * Forwards the stories-list player outcome.
     */
    private fun playStoriesResult(promise: Promise) = { result: BlazeResult<*> ->
        promise.handleResult(result)
    }

    /**
     * Forwards the stories preparation outcome.
     */
    private fun prepareStoriesResult(promise: Promise) = { result: BlazeResult<*> ->
        promise.handleResult(result)
    }

    /**
     * Forwards the videos preparation outcome.
     */
    private fun prepareVideosResult(promise: Promise) = { result: BlazeResult<*> ->
        promise.handleResult(result)
    }

    /**
     * Forwards the single-video player outcome.
     */
    private fun playVideoResult(promise: Promise) = { result: BlazeResult<*> ->
        promise.handleResult(result)
    }

    /**
     * Forwards the videos-list player outcome.
     */
    private fun playVideosResult(promise: Promise) = { result: BlazeResult<*> ->
        promise.handleResult(result)
    }

    /**
     * Forwards the result of handling a universal link.
     */
    private fun handleUniversalLinkResult(promise: Promise) = { result: BlazeResult<*> ->
        promise.handleResult(result)
    }

    /**
     * Forwards the result of handling a push notification payload.
     */
    private fun handleNotificationPayloadResult(promise: Promise) = { result: BlazeResult<*> ->
        promise.handleResult(result)
    }

    /**
     * Forwards the result of setting the external user id.
     */
    private fun setExternalUserIdResult(promise: Promise) = { result: BlazeResult<*> ->
        promise.handleResult(result)
    }
    /**
     * Forwards the result of updating the geo restriction, whose input has already had empty
     * strings turned into null.
     */
    private fun updateGeoRestrictionResult(promise: Promise) = { result: BlazeResult<*> ->
        promise.handleResult(result)
    }

}
