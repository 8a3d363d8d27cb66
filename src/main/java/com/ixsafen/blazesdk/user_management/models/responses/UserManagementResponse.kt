package com.ixsafen.blazesdk.user_management.models.responses

/** Tokens and user id the session endpoints return. */
data class UserManagementResponse(
    val accessToken: String?,
    val refreshToken: String?,
    val userId: String?,
)
