package app.logging

import android.content.res.Resources
import android.os.Build
import app.config.SdkConfigHolder
import app.logconfig.LogLevel
import app.logsender.LogSender
import app.queue.SdkInfo
import app.extensions.dispatchOnIO
import app.version.isVersionEqualTo
import app.version.isVersionInRange
import com.ixsafen.blazesdk.logger.models.BlazeLog
import com.ixsafen.blazesdk.shared.BlazeSDK
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID

/**
 * A logger class responsible for handling and dispatching logging information within the BlazeSDK.
 *
 * This class provides methods for logging messages at different levels of severity, with support for filtering based on identifiers.
 */
internal object BlazeLogger {
    /**
     * Logs a message with a specified log identifier and log level.
     *
     * @param logIdentifier The identifier for the log message, providing context.
     * @param logLevel The log level indicating the importance of the log.
     * @param message A lambda returning the log message.
     */
    fun log(logIdentifier: PingCallback, logLevel: LogLevel, message: () -> Any?) {
        // SdkInfo.sdkType() is called again when metadata is filled below, so both calls must
        // agree for rule matching and reporting.
        val sdkType = SdkInfo.sdkType()
        val logConfig = SdkConfigHolder.config?.logConfig

        // A missing config does not stop here, but the minLevel check below drops the log when
        // config is absent.
        if (logConfig != null && !logConfig.enabled) return

        // Only the first rule matching both identifier and SDK type counts; later matching rules
        // are ignored.
        logConfig?.rules?.firstOrNull {
            it.identifier == logIdentifier.value && it.sdkType == sdkType
        }?.let {
            val shouldExcludeByRange = "1.11.6".isVersionInRange(it.minVersion, it.maxVersion)
            // A null exclusion list means no version is excluded.
            val shouldExcludeByCheckVersion = it.excludedVersions?.any { version ->
                "1.11.6".isVersionEqualTo(version)
            } ?: false

            if (shouldExcludeByRange || shouldExcludeByCheckVersion) return
        }

        // Nothing is logged until a config with a minimum level exists.
        val loggerMinLevel = SdkConfigHolder.config?.logConfig?.minLevel ?: return

        // Relies on LogLevel being declared from least to most severe.
        if (logLevel.ordinal < loggerMinLevel.ordinal) return

        // The lambda runs only after all filters pass, so filtered logs never pay for building the
        // message.
        val parsedMessage = message()

        val finalLogMessage = when {
            // A lambda ending in a statement yields Unit; that and null give only the default
            // message, otherwise the value follows after a space.
            parsedMessage != null && parsedMessage != Unit -> logIdentifier.defaultMessage + " $parsedMessage"
            else -> logIdentifier.defaultMessage
        }
        val log = BlazeLog(
            message = finalLogMessage, logLevel = logLevel, logIdentifier = logIdentifier
        )

        log.metadata.apply {
            // A new formatter per call, since SimpleDateFormat is not safe to share across
            // threads; Locale.US keeps digits ASCII.
            val timestamp = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).apply {
                timeZone = TimeZone.getTimeZone("utc")
            }.format(Date())
            // Shadows the parameter but refers to the same identifier stored in the log.
            val logIdentifier = log.logIdentifier
            with(BlazeLog.MetaDataKeys) {
                put(SESSION_ID, SdkInfo.sessionId)
                put(ID, UUID.randomUUID().toString())
                put(SDK_TYPE, SdkInfo.sdkType())
                put(SDK_VERSION, SdkInfo.sdkVersion())
                put(API_KEY, BlazeSDK.apiKey)
                put(DEVICE_TYPE, SdkInfo.deviceType)
                put(DEVICE_BRAND, Build.BRAND)
                put(DEVICE_MODEL, Build.MODEL)
                put(OPERATING_SYSTEM, "Android")
                put(OPERATING_SYSTEM_VERSION, Build.VERSION.SDK_INT)
                // Full display size from system resources, for example "1080X2400".
                put(
                    SCREEN_RESOLUTION,
                    "${Resources.getSystem().displayMetrics.widthPixels}X${Resources.getSystem().displayMetrics.heightPixels}"
                )
                put(CONNECTION_TYPE, SdkInfo.connectionType())
                put(APP_ID, SdkInfo.appId)
                put(APP_VERSION, SdkInfo.appVersion)
                put(REPORTING_TIMESTAMP, timestamp)
                put(LOG_IDENTIFIER, logIdentifier.value)
            }
        }

        // Metadata is collected on the caller's thread; only sending happens on the IO dispatcher.
        BlazeSDK.dispatchOnIO {
            LogSender.send(log)
        }
    }

    /**
     * Logs an error message with a specified log identifier.
     *
     * @param logIdentifier The identifier for the log message, providing context.
     * @param message A lambda returning the error message.
     */
    fun logError(logIdentifier: PingCallback, message: () -> Any?) {
        // Delegates to log with log level ERROR
        log(logIdentifier, LogLevel.ERROR, message)
    }
}
