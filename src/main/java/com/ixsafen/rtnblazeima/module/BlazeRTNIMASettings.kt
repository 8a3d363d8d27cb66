/*
 * Holds the nullable IMA settings fields that Gson decodes from JS.
 */
package com.ixsafen.rtnblazeima.module

import androidx.annotation.Keep

@Keep
data class BlazeRTNIMASettings(
    val language: String?,
    val ppid: String?,
    val sessionId: String?
)
