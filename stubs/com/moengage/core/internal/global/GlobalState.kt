// Stand-in for MoEngage SDK's GlobalState: whether the app is in the foreground.
package com.moengage.core.internal.global

object GlobalState {
    @Volatile
    private var foreground = false

    fun setForeground(isForeground: Boolean) {
        foreground = isForeground
    }

    fun isForeground(): Boolean = foreground
}
