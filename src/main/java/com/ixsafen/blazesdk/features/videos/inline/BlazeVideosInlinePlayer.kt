package com.ixsafen.blazesdk.features.videos.inline

import android.content.Context
import com.ixsafen.blazesdk.features.videos.models.args.ResolvedVideosPlayerArgs
import android.util.AttributeSet
import android.widget.FrameLayout
import app.analytics.AnalyticsApiHolder
import app.error.ApiResult
import app.error.ApiSuccess
import app.error.RemoteError
import app.error.UnknownErrorRemote
import caching.BlazeSDKCacher
import com.google.gson.JsonParser
import com.ixsafen.blazesdk.data_source.BlazeDataSourceType
import com.ixsafen.blazesdk.features.videos.models.responses.VideosResponse
import com.ixsafen.blazesdk.prefetch.models.BlazeCachingLevel
import com.ixsafen.blazesdk.shared.exceptions.UnsupportedDataSourceException
import com.ixsafen.blazesdk.shared.results.BlazeResult

/**
 * Player of videos shown inline in the host's layout. Its companion fetches and preloads the
 * videos of a data source.
 */
class BlazeVideosInlinePlayer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    /** The args of the player this shows. */
    var playerArgs: ResolvedVideosPlayerArgs? = null
        private set

    companion object {
        /** [player] shows [view], the player made for [args], in place of what it showed. */
        @JvmStatic
        fun setupPlayerView(player: BlazeVideosInlinePlayer, args: ResolvedVideosPlayerArgs, view: android.view.View) {
            player.playerArgs = args
            player.removeAllViews()
            player.addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }

        /**
         * The videos of [dataSourceType] as a list of video items. Unless [forceRefresh], videos
         * picked by id are served from the SDK cache when all of them are there.
         */
        internal suspend fun fetchVideos(
            entryId: String,
            dataSourceType: BlazeDataSourceType,
            forceRefresh: Boolean,
        ): ApiResult<*> {
            val ids = (dataSourceType as? BlazeDataSourceType.Ids)?.ids
                ?: return UnknownErrorRemote(message = "Unsupported data source for $entryId", cause = UnsupportedDataSourceException.instance)
            if (!forceRefresh) {
                val cached = ids.mapNotNull { BlazeSDKCacher().cachedBlazeFeedVideo(it) }
                if (cached.size == ids.size) return ApiSuccess(cached.map { JsonParser.parseString(it.json).asJsonObject })
            }
            val api = AnalyticsApiHolder.videosApi ?: return UnknownErrorRemote(message = "Videos service is not set up")
            return when (val result = api.getVideosByIds(orderType = null, ids = ids.joinToString(","))) {
                is ApiSuccess -> ApiSuccess((result.data as VideosResponse).result.orEmpty())
                else -> result
            }
        }

        /**
         * Fetches the videos of [blazeDataSourceType] (the latest only if [fetchLatest]) and saves
         * them to the cache if [saveToCache]; the result carries the videos or the remote error.
         */
        internal suspend fun internalPreloadContent(
            entryId: String,
            blazeDataSourceType: BlazeDataSourceType,
            cachingLevel: BlazeCachingLevel,
            fetchLatest: Boolean,
            saveToCache: Boolean,
        ): BlazeResult<*> =
            when (val result = FetchVideosLambda(entryId, blazeDataSourceType, fetchLatest, saveToCache, cachingLevel)()) {
                is ApiSuccess -> BlazeResult.Success(result.data)
                is RemoteError -> BlazeResult.Error(message = result.message, cause = result.cause)
            }
    }
}
