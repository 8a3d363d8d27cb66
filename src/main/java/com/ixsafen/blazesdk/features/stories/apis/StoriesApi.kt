/*
 * Declares the stories endpoints, one by ids and one by label expression, as suspend calls whose
 * ApiResult body is left untyped as Any.
 */
package com.ixsafen.blazesdk.features.stories.apis

import androidx.annotation.Keep

import com.ixsafen.blazesdk.networking.annotations.BlazeNetworkRequest

import network.ApiResult

import http.Get
import http.Query
import retrofit2.http.Header
import retrofit2.http.QueryMap

internal interface StoriesApi {
    /**
     * Besides its fixed queries, this call adds each entry of metadata as an extra query
     * parameter; an empty map adds none.
     */
    @Keep
    @Get("Stories/ids")
    @BlazeNetworkRequest(includeApiKey = true, includeClientPlatform = true, includeExperiments = true)
    suspend fun getStoriesByIds(
        @Query("OrderType") orderType: String?,
        @Query("LiveFirst") liveFirst: Boolean?,
        @Query("Ids") ids: String?,
        @QueryMap metadata: Map<String, String>,
    ): ApiResult<Any>

    /**
     * The label call carries both plain and personalized filters, player and team ids each as a
     * single string, and an Authorization header value from the caller, passed as it is with no
     * prefix added here.
     */
    @Keep
    @Get("Stories")
    @BlazeNetworkRequest(includeApiKey = true, includeClientPlatform = true, includeExperiments = true)
    suspend fun getStoriesByLabel(
        @Query("MaxItems") maxItems: String?,
        @Query("labelsFilterExpression") label: String?,
        @Query("labelsPriority") labelsPriority: String?,
        @Query("orderType") orderType: String?,
        @Query("LiveFirst") liveFirst: Boolean?,
        @Query("playerIds") playerIds: String?,
        @Query("teamIds") teamIds: String?,
        @Query("personalizedLabelsFilterExpression") labelsFilter: String?,
        @Query("personalizedLabelsPriority") labelsPriorityPersonalized: String?,
        @Header("Authorization") bearerToken: String?,
    ): ApiResult<Any>
}
