/*
 * Works in one of two modes chosen by the constructor. In mode 0 the list holds i0_2 elements
 * whose views start2 configures and starts. In mode 1 it holds one TimeListener, and start2 starts
 * a Stopwatch and posts the tick runnable on a Handler after interval milliseconds. The untyped
 * fields change meaning with the mode, so every use casts them, and running keeps start2 from
 * starting twice.
 */
package app.anim

import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.Interpolator
import androidx.appcompat.widget.F1_2
import androidx.core.view.i0_2
import app.device2.DataConverter
import com.moengage.inapp.internal.html.a_2
import timer.Stopwatch
import timer.TimeListener

class AnimationTimer {

    var running = false
    var mode = 0 // 0:Animator; 1:Timer
    var interval: Long = 0

    // Interpolator in animator mode, Stopwatch in timer mode
    var interpolator: Any? = null

    // Proxy animator listener in animator mode, Handler in timer mode
    val handler: Any

    // Animators in animator mode, listeners in timer mode
    val animators: ArrayList<Any>

    // Animator listener in animator mode, tick Runnable in timer mode
    var tick: Any? = null

    fun cancel() {
        if (!running) {
            return
        }
        for (e in animators) {
            (e as i0_2).b()
        }
        running = false
    }

    constructor(callback: TimeListener, interval2: Long) : this(callback, interval2, 0)

    /**
     * The handler binds to the calling thread's Looper when that thread has one and otherwise to
     * the main Looper, so the posted tick runs on that thread.
     */
    constructor(callback: TimeListener, interval2: Long, flags: Int) {
        mode = 1
        interval = interval2
        animators = ArrayList(1)
        interpolator = Stopwatch()
        tick = a_2(this, 19)
        val looper = Looper.myLooper()
        val looperHandler = if (looper == null) null else Handler(looper)
        handler = looperHandler ?: Handler(Looper.getMainLooper())
        animators.add(callback)
    }

    constructor() {
        mode = 0
        // A negative interval makes start2 skip the call to c, so each element keeps its own
        // duration; only values of zero or more are passed on.
        interval = -1L
        handler = F1_2(this)
        animators = ArrayList()
    }

    fun start2() {
        when (mode) {
            0 -> {
                if (running) return
                for (e in animators) {
                    e as i0_2
                    if (interval >= 0) {
                        e.c(interval)
                    }
                    (interpolator as Interpolator?)?.let {
                        (e.a.get() as View?)?.animate()?.setInterpolator(it)
                    }
                    if (tick != null) {
                        e.d(handler as F1_2)
                    }
                    (e.a.get() as View?)?.animate()?.start()
                }
                running = true
            }
            else -> {
                if (running) return
                running = true
                (interpolator as Stopwatch).start()
                (handler as Handler).postDelayed(tick as a_2, interval)
                DataConverter.logNotice("Timer started: every $interval ms")
            }
        }
    }

    fun stop() {
        if (running) {
            running = false
            (handler as Handler).removeCallbacks(tick as a_2)
        }
    }
}
