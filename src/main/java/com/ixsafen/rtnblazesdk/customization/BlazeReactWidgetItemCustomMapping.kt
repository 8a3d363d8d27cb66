/*
 * Holds one string key and value pair for a widget item custom mapping.
 */
package com.ixsafen.rtnblazesdk.customization

import androidx.annotation.Keep

@Keep
internal data class BlazeReactWidgetItemCustomMapping(
    val key: String,
    val value: String,
)
