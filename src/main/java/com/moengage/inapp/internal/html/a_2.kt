package com.moengage.inapp.internal.html

import android.os.Handler
import app.anim.AnimationTimer
import app.common.Stopwatch
import app.common.TimeListener

/**
 * Runnables of the app told apart by [kind]; 15 detaches the player's weak listener, 19 is an
 * [AnimationTimer]'s tick in timer mode.
 */
class a_2(private val target: Any, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            15 -> {
                // The player's weak listener leaves the player it was added to.
                val handler = target as app.player4.WeakEventHandler
                handler.videoControllerRef.get()?.getExoPlayer()?.removeListener(handler)
            }
            19 -> {
                val timer = target as AnimationTimer
                val watch = timer.interpolator as Stopwatch
                // The time since the previous tick, measured anew from now.
                val diffTime = watch.stop()
                watch.start()
                (timer.animators[0] as TimeListener).onTick(diffTime)
                if (timer.running) (timer.handler as Handler).postDelayed(this, timer.interval)
            }
        }
    }
}
