/*
 * Declares the moments endpoints as suspend calls that return an ApiResult of MomentsResponse: one
 * queries by label expression, the other by ids.
 */
package com.ixsafen.blazesdk.features.moments.apis

import androidx.annotation.Keep

import com.ixsafen.blazesdk.features.moments.models.responses.MomentsResponse
import com.ixsafen.blazesdk.networking.annotations.BlazeNetworkRequest

import network.ApiResult

import http.Get
import http.Query

internal interface MomentsApi {
    /**
     * maxItems is passed as a string, not an Int. The label endpoint spells its query keys in
     * camelCase, unlike the capitalized keys of the ids endpoint.
     */
    @Keep
    @Get("Moments")
    @BlazeNetworkRequest(includeApiKey = true, includeClientPlatform = true, includeExperiments = true)
    suspend fun getMomentsByLabel(
        @Query("MaxItems") maxItems: String?,
        @Query("labelsFilterExpression") labelsFilterExpression: String?,
        @Query("labelsPriority") labelsPriority: String?,
        @Query("orderType") orderType: String?,
    ): ApiResult<MomentsResponse>

    /** Ids is sent as a single query string, so the caller joins multiple ids beforehand. */
    @Keep
    @Get("Moments/ids")
    @BlazeNetworkRequest(includeApiKey = true, includeClientPlatform = true, includeExperiments = true)
    suspend fun getMomentsByIds(
        @Query("OrderType") orderType: String?,
        @Query("Ids") ids: String?,
    ): ApiResult<MomentsResponse>
}
