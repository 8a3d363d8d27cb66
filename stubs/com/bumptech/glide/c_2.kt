// Stands in for a compiler-moved helper that joins two coroutine contexts.
package com.bumptech.glide

import kotlin.coroutines.CoroutineContext

object c_2 {
    @JvmStatic
    fun v(first: CoroutineContext, second: CoroutineContext): CoroutineContext = first + second
}
