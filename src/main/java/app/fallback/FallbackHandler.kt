package app.fallback

import app.analytics.AnalyticsApiHolder
import app.error.NullResponseError
import app.error.RemoteError

/** The check made before a session refresh or login; its error stops the call. */
object FallbackHandler {
    /** Without the SDK's user-management service (no base address at init) there is no server to ask. */
    fun handle(): RemoteError? =
        if (AnalyticsApiHolder.userManagementApi == null) NullResponseError(message = "User management service not set up") else null
}
