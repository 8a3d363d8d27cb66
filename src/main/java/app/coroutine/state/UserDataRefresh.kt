package app.coroutine.state

import app.analytics.AnalyticsApiHolder
import app.error.ApiSuccess
import app.session.SessionService
import com.ixsafen.blazesdk.user_management.models.responses.UserManagementResponse

/** Fetches the logged-in user's data (id, player ids) again into the session the SDK holds. */
internal class UserDataRefresh {
    suspend fun run() {
        val result = AnalyticsApiHolder.userManagementApi?.getUserData() ?: return
        if (result is ApiSuccess) SessionService.save(SessionService.getSavedInput(), result.data as UserManagementResponse)
    }
}
