/*
 * Holds one log to report: its message, level and identifier, plus a metadata map that callers
 * fill under the key names in MetaDataKeys.
 */
package com.ixsafen.blazesdk.logger.models

import app.logconfig.LogLevel
import app.logging.PingCallback

/** A log to report, with the facts collected about the run in metadata. */
class BlazeLog(
    val message: String,
    val logLevel: LogLevel,
    val logIdentifier: PingCallback,
) {
    /**
     * A LinkedHashMap, so entries come out in the order they were put in. Values may be null.
     */
    val metadata: MutableMap<String, Any?> = LinkedHashMap()

    /** The metadata keys, as the report names them. */
    object MetaDataKeys {
        // These strings are the exact keys written into metadata, so renaming one changes the key
        // in the report.
        const val SESSION_ID = "session_id"
        const val ID = "id"
        const val SDK_TYPE = "sdk_type"
        const val SDK_VERSION = "sdk_version"
        const val API_KEY = "api_key"
        const val DEVICE_TYPE = "device_type"
        const val DEVICE_BRAND = "device_brand"
        const val DEVICE_MODEL = "device_model"
        const val OPERATING_SYSTEM = "operating_system"
        const val OPERATING_SYSTEM_VERSION = "operating_system_version"
        const val SCREEN_RESOLUTION = "screen_resolution"
        const val CONNECTION_TYPE = "connection_type"
        const val APP_ID = "app_id"
        const val APP_VERSION = "app_version"
        const val REPORTING_TIMESTAMP = "reporting_timestamp"
        const val LOG_IDENTIFIER = "log_identifier"
    }
}
