// Stands in for React Native's com.facebook.react.uimanager.PixelUtil (dp/px conversion).
package com.facebook.react.uimanager

object PixelUtil {
    @JvmStatic
    fun toPixelFromDIP(value: Double): Float = (value * DisplayMetricsHolder.getScreenDisplayMetrics().density).toFloat()

    @JvmStatic
    fun pxToDp(value: Float): Float = value / DisplayMetricsHolder.getScreenDisplayMetrics().density
}
