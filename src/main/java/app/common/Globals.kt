package app.common

import android.os.Handler
import android.os.Looper

object Globals {
    /** A handler of the main thread, made on first use. */
    @JvmField
    val mainHandler: Lazy<Handler> = lazy { Handler(Looper.getMainLooper()) }
}
