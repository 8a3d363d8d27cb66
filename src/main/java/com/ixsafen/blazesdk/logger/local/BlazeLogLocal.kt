package com.ixsafen.blazesdk.logger.local

import app.logconfig.LogLevel

/** A log kept on the device until it is sent; request is the log as sent, as JSON. */
data class BlazeLogLocal(
    val id: String,
    val request: String?,
    val level: LogLevel?,
    val reportingTimestamp: String?,
    val isImmediate: Boolean,
    val apiSchemeVersion: String?,
)
