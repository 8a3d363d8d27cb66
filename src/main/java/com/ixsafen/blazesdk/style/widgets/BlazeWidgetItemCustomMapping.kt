package com.ixsafen.blazesdk.style.widgets

/**
 * Selects the widget items whose content carries [key] with [value], for per-item style overrides.
 */
data class BlazeWidgetItemCustomMapping(val key: String, val value: String)
