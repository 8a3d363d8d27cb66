/*
 * Runs one video fetch for an entry through BlazeVideosInlinePlayer.fetchVideos, passing
 * forceRefresh straight through. On success with a non-empty list and saveToCache set, it maps the
 * videos and hands them to a new BlazeSDKCacher at the given caching level. On a RemoteError it
 * builds a VideosFetchError from the remote cause and message, then logs and reports it. Every
 * branch returns the original apiResult, so callers get the raw fetch outcome.
 */
package com.ixsafen.blazesdk.features.videos.inline

import app.error.AbstractErrorBase
import app.error.ApiSuccess
import app.error.RemoteError

import caching.BlazeSDKCacher

import logging.BlazeVideosLogger

import mapping.mapVideosForCache

import com.ixsafen.blazesdk.data_source.BlazeDataSourceType
import com.ixsafen.blazesdk.prefetch.models.BlazeCachingLevel
import com.ixsafen.blazesdk.shared.results.BlazeResult
import com.ixsafen.blazesdk.shared.results.VideosFetchError

/**
 * Fetch videos lambda function
 *
 * @property entryId The entry id
 * @property dataSourceType The data source Type
 * @property forceRefresh Force refresh videos
 * @property saveToCache Save videos to cache
 * @property cachingLevel The caching level
 */
internal class FetchVideosLambda(
    private val entryId: String,
    private val dataSourceType: BlazeDataSourceType,
    private val forceRefresh: Boolean,
    private val saveToCache: Boolean,
    private val cachingLevel: BlazeCachingLevel,
) {

    /**
     * Invoked by calling the instance itself, so each instance holds the settings for one fetch.
     */
    suspend operator fun invoke(): AbstractErrorBase {
        return when (val apiResult = BlazeVideosInlinePlayer.fetchVideos(entryId, dataSourceType, forceRefresh)) {
            is ApiSuccess -> {
                // The cast requires the success data to be a List, or it throws
                // ClassCastException; the elements stay untyped until mapVideosForCache handles
                // them.
                val videos = apiResult.data as List<*>
                // An empty list skips caching even when saveToCache is true, so zero fetched
                // videos means no cache write.
                if (videos.isNotEmpty() && saveToCache) {
                    /*
                     * Cache the fetched videos when caching was requested.
                     */
                    BlazeSDKCacher()
                        .cacheBlazeFeedVideos(
                            mapVideosForCache(videos),
                            cachingLevel,
                        )
                }
                BlazeResult.Success(videos)
                apiResult
            }
            is RemoteError -> {
                // The error copies cause and message from the remote result, so the logged report
                // carries the remote details.
                val error =
                    VideosFetchError()
                        .apply {
                            cause = apiResult.cause
                            withMessage(apiResult.message)
                        }
                BlazeVideosLogger.logAndReportError(error)
                error.toResult()
                apiResult
            }
            else -> {
                // Error results other than RemoteError pass through with no logging or reporting.
                apiResult
            }
        }
    }
}
