// Stands in for a compiler-moved helper class: v joins two coroutine contexts, e checks that a CTA can be shown, d that it opens by a swipe up,
// x finds the view that hosts a Compose node.
package com.bumptech.glide

import android.view.View
import app.layout.PlayerMode
import kotlin.coroutines.CoroutineContext
import playables.PlayableCta

object c_2 {
    @JvmStatic
    fun v(first: CoroutineContext, second: CoroutineContext): CoroutineContext = first + second

    @JvmStatic
    fun e(cta: Any): Boolean = cta is PlayableCta && cta.isValid()

    @JvmStatic
    fun d(cta: Any?): Boolean = cta is PlayableCta && cta.opensOnSwipeUp

    @JvmStatic
    fun x(node: PlayerMode): View = node.hostView
}
