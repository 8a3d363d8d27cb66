package com.ixsafen.blazesdk.user_management.models.responses

import blazecore.BlazeState

/** Tokens, user id and the player ids (what share links are built from) the session endpoints return. */
data class UserManagementResponse(
    val accessToken: String?,
    val refreshToken: String?,
    val userId: String?,
    val playerConfig: BlazeState.PlayerConfig? = null,
)
