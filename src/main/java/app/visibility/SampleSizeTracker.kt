/*
 * Forwards visibility changes as VisibilityEvent objects through source cast to EventDispatcher,
 * tagged with the current sampleCount and fixedSampleSize. source must be an EventDispatcher for
 * dispatch to work, otherwise the cast throws.
 */
package app.visibility

import android.graphics.Rect
import com.facebook.react.uimanager.events.EventDispatcher
import common.SampleSizeSource
import tracking.VisibilityEvent
import tracking.VisibilityListener
import tracking.VisibilityMode

class SampleSizeTracker() : SampleProvider, VisibilityListener {
    override var fixedSampleSize: Int = 0
    override var sampleCount: Int = 0
    var source: Any? = null

    constructor(fixedRate: Int, state: Int, source: Any) : this() {
        this.fixedSampleSize = fixedRate
        this.sampleCount = state
        this.source = source
    }
    override fun dispatchVisibilityEvent(
        mode: VisibilityMode,
        targetRect: Rect,
        thresholdRect: Rect,
        isVisible: Boolean,
    ) {
        (source as EventDispatcher).dispatchEvent(
            VisibilityEvent(
                this.sampleCount,
                this.fixedSampleSize,
                mode,
                targetRect,
                thresholdRect,
                isVisible
            )
        )
    }

    override fun readNextSampleSize(): Int {
        // -1 marks a variable size: source, cast to SampleSizeSource, then supplies each value;
        // any other value is returned as is.
        return if (this.fixedSampleSize == -1) (this.source as SampleSizeSource).nextSampleSize() else this.fixedSampleSize
    }
}
