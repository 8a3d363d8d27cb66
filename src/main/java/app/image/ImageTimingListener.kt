/*
 * Times an image load: onSubmit records the wall-clock start, and onFinalImageSet stores the
 * elapsed milliseconds on the drawable and invalidates it so it redraws.
 */
package app.image

import android.graphics.drawable.Animatable
import app.controller.BaseImageListener
import app.drawable.TimedDrawable

/**
 * A listener that measures how long an image takes to load.
 */
class ImageTimingListener(
    val drawable: TimedDrawable
) : BaseImageListener() {

    /**
     * Holds -1 until onSubmit runs, and each submit overwrites it, so the duration covers the
     * latest request.
     */
    var loadStartTime: Long = -1

    override fun onSubmit(callerContext: Any?, id: String) {
        loadStartTime = System.currentTimeMillis()
    }

    override fun onFinalImageSet(id: String, imageInfo: Any?, animatable: Animatable?) {
        val duration = System.currentTimeMillis() - loadStartTime
        drawable.durationMs = duration
        drawable.invalidateSelf()
    }
}
