/*
 * Preloads an entry's videos through BlazeVideosInlinePlayer.internalPreloadContent, always with
 * fetchLatest false and saveToCache true, then reports the outcome to onResult. A success is
 * reduced to BlazeResult.Success(Unit), so the callback never receives the loaded videos. An error
 * is wrapped in a VideosPreloadError with the original cause and message, logged and reported, and
 * then dispatched in its result form.
 */
package com.ixsafen.blazesdk.features.videos.inline

import callbacks.dispatchErrorResult
import callbacks.dispatchSuccessResult

import logging.BlazeVideosLogger

import com.ixsafen.blazesdk.data_source.BlazeDataSourceType
import com.ixsafen.blazesdk.prefetch.models.BlazeCachingLevel
import com.ixsafen.blazesdk.shared.results.BlazeResult
import com.ixsafen.blazesdk.shared.results.VideosPreloadError

/**
 * Preload videos lambda function
 *
 * @property entryId The entry id
 * @property dataSourceType The data source Type
 * @property cachingLevel The caching level
 * @property onResult The callback
 */
internal class PreloadVideosLambda(
    private val entryId: String,
    private val dataSourceType: BlazeDataSourceType,
    private val cachingLevel: BlazeCachingLevel,
    private val onResult: (BlazeResult<*>) -> Unit,
) {

    /**
     * Suspends until the preload finishes; onResult is called once, in the Success or the Error
     * branch.
     */
    suspend operator fun invoke() {
        when (
            val result: BlazeResult<*> =
                BlazeVideosInlinePlayer.internalPreloadContent(
                    entryId = entryId,
                    blazeDataSourceType = dataSourceType,
                    cachingLevel = cachingLevel,
                    fetchLatest = false,
                    saveToCache = true,
                )
        ) {
            is BlazeResult.Success -> {
                val responses = result.value as List<*>
                // Callers learn only that preloading finished, not how many videos were loaded.
                dispatchSuccessResult(
                    onResult,
                    BlazeResult.Success(Unit),
                )
            }

            is BlazeResult.Error -> {
                // Wrapping in VideosPreloadError keeps preload failures apart from fetch failures
                // in logs while keeping the original cause.
                val error =
                    VideosPreloadError()
                        .apply {
                            cause = result.cause
                            withMessage(result.message)
                        }
                BlazeVideosLogger.logAndReportError(error)
                dispatchErrorResult(
                    onResult,
                    error.toResult(),
                )
            }
        }
    }
}
