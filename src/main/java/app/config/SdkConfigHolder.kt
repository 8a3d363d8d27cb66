package app.config

import app.logconfig.LogLevel

/** The SDK settings the server sent, once they have arrived. */
object SdkConfigHolder {
    @Volatile
    @JvmStatic
    var config: SdkRemoteConfig? = null
}

data class SdkRemoteConfig(val logConfig: LogConfig? = null)

/** Remote logging: on or off, the lowest level sent, and rules that silence an identifier on some versions. */
data class LogConfig(
    val enabled: Boolean = true,
    val minLevel: LogLevel? = null,
    val rules: List<LogRule>? = null,
)

/** Silences logs with this identifier from this SDK type on versions min..max (open where null) or listed ones. */
data class LogRule(
    val identifier: String,
    val sdkType: String,
    val minVersion: String? = null,
    val maxVersion: String? = null,
    val excludedVersions: List<String>? = null,
)
