package app.coroutines2

import app.analytics.AnalyticsApiHolder
import app.session.SessionService
import com.ixsafen.blazesdk.user_management.models.responses.UserManagementResponse
import retrofit2.Response

/**
 * Logs the session's user in as [externalUserId]; the session the server answers is kept as that
 * user's, and is the one the calls and players use. Null without the user-management service.
 */
@Suppress("FunctionName")
suspend fun ExternalIdRequest(externalUserId: String): Response<UserManagementResponse>? {
    val response = AnalyticsApiHolder.userManagementApi?.setExternalUserId(externalUserId) ?: return null
    response.body()?.takeIf { response.isSuccessful }?.let { SessionService.save(externalUserId, it) }
    return response
}
