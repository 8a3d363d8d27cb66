package androidx.dynamicanimation.animation

import android.view.Choreographer
import app.player4.VideoView

/** Frame callbacks told apart by [kind]; 1 redraws the player's captions in their new style. */
class a_2(private val target: Any, private val kind: Int) : Choreographer.FrameCallback {
    override fun doFrame(frameTimeNanos: Long) {
        when (kind) {
            1 -> (target as VideoView).ensureBcovView().closedCaptioningView?.invalidate()
        }
    }
}
