package app.ping

import api.call.ApiErrorMapper
import app.analytics.AnalyticsApiHolder
import app.error.ApiSuccess

/** The ping the SDK's start sends its server. */
object PingService {
    /** True when the server answered; false without the SDK's services (no base address at init). */
    suspend fun ping(): Boolean {
        val api = AnalyticsApiHolder.appConfigurationApi ?: return false
        return ApiErrorMapper.safeApiCall(false) { api.ping() } is ApiSuccess
    }
}
