package com.ixsafen.blazesdk.user_management

import com.ixsafen.blazesdk.networking.annotations.BlazeNetworkRequest
import com.ixsafen.blazesdk.user_management.annotations.AuthNeeded
import com.ixsafen.blazesdk.user_management.models.responses.UserManagementResponse
import network.ApiResult
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The session's calls. They answer a plain Response, not an ApiResult: the SDK's start makes them
 * before the calls that wait for that start may go.
 */
internal interface UserManagementApi {
    /** A new session for the external user id (none: an anonymous user), from the saved session's refresh token if any. */
    @POST("Users/refreshToken")
    @BlazeNetworkRequest(includeApiKey = true, includeClientPlatform = true)
    suspend fun refreshToken(
        @Query("externalUserId") externalUserId: String?,
        @Header("RefreshToken") refreshToken: String?,
    ): Response<UserManagementResponse>

    /** Logs the session's user in as the external user id; answers that user's session. */
    @POST("Users/externalUserId")
    @BlazeNetworkRequest(includeApiKey = true, includeClientPlatform = true)
    @AuthNeeded
    suspend fun setExternalUserId(@Query("externalUserId") externalUserId: String): Response<UserManagementResponse>

    /** The session's user, with its data. */
    @GET("Users/me")
    @BlazeNetworkRequest(includeApiKey = true, includeClientPlatform = true)
    @AuthNeeded
    suspend fun getUserData(): ApiResult<UserManagementResponse>
}
