package appconfig

import ads.AdsConfiguration

/** The app configuration last fetched for the SDK. */
object AppConfigRepository {
    var currentConfig: AppConfig? = null
}

data class AppConfig(
    val adsConfiguration: AdsConfiguration? = null,
    val isExtraPropsEnabled: Boolean = false
)
