/*
 * Declares three suspend HTTP calls for videos: a GET that selects videos by label filter,
 * priority, order and geo, a GET that selects videos by ids, and a PUT that sets or clears a like
 * on one video. Each call is kept from shrinking by @Keep, has its request extras chosen through
 * BlazeNetworkRequest flags, and returns an ApiResult.
 */
package com.ixsafen.blazesdk.features.videos.apis

import androidx.annotation.Keep

import com.ixsafen.blazesdk.features.videos.models.responses.VideosResponse
import com.ixsafen.blazesdk.networking.annotations.BlazeNetworkRequest
import com.ixsafen.blazesdk.user_management.annotations.AuthNeeded

import network.ApiResult

import http.Get
import http.Put
import http.Query

internal interface VideosApi {
    @Keep
    @Get("Videos")
    @BlazeNetworkRequest(includeApiKey = true, includeClientPlatform = true, includeExperiments = true)
    suspend fun getVideosByLabel(
        @Query("MaxItems") maxItems: String?,
        @Query("labelsFilterExpression") labelsFilterExpression: String?,
        @Query("labelsPriority") labelsPriority: String?,
        @Query("orderType") orderType: String?,
        @Query("Geo") geo: String?,
    ): ApiResult<VideosResponse>

    /**
     * The ids filter goes in as one nullable string, so any joining of several ids into that
     * string happens before this call.
     */
    @Keep
    @Get("Videos/ids")
    @BlazeNetworkRequest(includeApiKey = true, includeClientPlatform = true, includeExperiments = true)
    suspend fun getVideosByIds(
        @Query("OrderType") orderType: String?,
        @Query("Ids") ids: String?,
    ): ApiResult<VideosResponse>

    /**
     * Only this call is marked AuthNeeded and leaves out the client platform flag; it returns
     * Unit, so success carries no payload.
     */
    @Keep
    @Put("Videos/like")
    @BlazeNetworkRequest(includeApiKey = true, includeExperiments = true)
    @AuthNeeded
    suspend fun updateVideoLike(
        @Query("videoId") videoId: String?,
        @Query("setLiked") liked: Boolean,
    ): ApiResult<Unit>
}
