package app.remoteconfig

import api.call.ApiErrorMapper
import app.analytics.AnalyticsApiHolder
import app.config.SdkConfigHolder
import app.config.SdkRemoteConfig
import app.dependencies.DependencyInitializer
import app.error.ApiSuccess
import app.error.NullResponseError
import app.remoteconfig.model.ConfigurationType
import com.ixsafen.blazesdk.shared.exceptions.SdkInitTimeoutException
import network.ApiResult

/** The SDK's configuration from its server. */
object RemoteConfigRepository {
    /** Fetches the configurations of [types] into SdkConfigHolder, where the SDK (its logger among it) reads them. */
    suspend fun fetch(types: List<ConfigurationType>): ApiResult<SdkRemoteConfig> {
        // Like every call (ApiErrorMapper.safeApiCall), it waits for the SDK's start, whose init makes the services.
        try {
            DependencyInitializer.runWithTimeout()
        } catch (e: SdkInitTimeoutException) {
            return ApiErrorMapper.toApiError(e)
        }
        val api = AnalyticsApiHolder.appConfigurationApi ?: return NullResponseError(message = "Configuration service not set up")
        return api.getConfigurations(types.joinToString(",")).also {
            if (it is ApiSuccess) SdkConfigHolder.config = it.data as SdkRemoteConfig
        }
    }
}
