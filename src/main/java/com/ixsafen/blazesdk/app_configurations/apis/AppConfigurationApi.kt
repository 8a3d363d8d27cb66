package com.ixsafen.blazesdk.app_configurations.apis

import app.config.SdkRemoteConfig
import com.ixsafen.blazesdk.networking.annotations.BlazeNetworkRequest
import network.ApiResult
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

internal interface AppConfigurationApi {
    /** Tells the server the SDK started with its key; made during that start, so it answers a plain Response. */
    @GET("ping")
    @BlazeNetworkRequest(includeApiKey = true, includeClientPlatform = true)
    suspend fun ping(): Response<Unit>

    /** The configurations of the kinds named (comma separated). */
    @GET("AppConfigurations")
    @BlazeNetworkRequest(includeApiKey = true, includeClientPlatform = true)
    suspend fun getConfigurations(@Query("types") types: String): ApiResult<SdkRemoteConfig>
}
