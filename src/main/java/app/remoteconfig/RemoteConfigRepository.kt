package app.remoteconfig

import app.analytics.AnalyticsApiHolder
import app.config.SdkConfigHolder
import app.config.SdkRemoteConfig
import app.error.ApiSuccess
import app.error.NullResponseError
import app.remoteconfig.model.ConfigurationType
import network.ApiResult

/** The SDK's configuration from its server. */
object RemoteConfigRepository {
    /** Fetches the configurations of [types] into SdkConfigHolder, where the SDK (its logger among it) reads them. */
    suspend fun fetch(types: List<ConfigurationType>): ApiResult<SdkRemoteConfig> {
        val api = AnalyticsApiHolder.appConfigurationApi ?: return NullResponseError(message = "Configuration service not set up")
        return api.getConfigurations(types.joinToString(",")).also {
            if (it is ApiSuccess) SdkConfigHolder.config = it.data as SdkRemoteConfig
        }
    }
}
