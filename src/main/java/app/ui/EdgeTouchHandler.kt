/*
 * Turns a touch's x position into edge actions: within startFraction of the width from the start
 * edge calls onStart, within endFraction from the end edge calls onEnd, and the middle does
 * nothing.
 */
package app.ui

import android.view.MotionEvent
import android.view.View
import app.cache.CacheEditor

internal class EdgeTouchHandler(
    private val view: View,
    private val reversed: Boolean,
    private val startFraction: Float,
    private val onStart: () -> Unit,
    private val endFraction: Float,
    private val onEnd: () -> Unit
) : (MotionEvent) -> Unit {
    override fun invoke(event: MotionEvent) {
        val width = view.width

        // The first matching branch wins, and reversed keeps the left-to-right mapping even when
        // CacheEditor.isRtl(view) is true. Example: width 1000 and endFraction 0.2 without RTL, so
        // x 900 > 800 calls onEnd.
        when {
            reversed && event.x < width * startFraction -> onStart()
            reversed && event.x > width * (1 - endFraction) -> onEnd()
            CacheEditor.isRtl(view) && !reversed && event.x > width * (1 - startFraction) -> onStart()
            CacheEditor.isRtl(view) && !reversed && event.x < width * endFraction -> onEnd()
            !CacheEditor.isRtl(view) && event.x < width * startFraction -> onStart()
            !CacheEditor.isRtl(view) && event.x > width * (1 - endFraction) -> onEnd()
        }
    }
}
