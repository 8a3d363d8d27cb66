package app.callbacks

import android.os.Handler
import android.os.Looper

/** Hands [result] to the host's [callback] on the main thread. */
fun <T> invokeCallback(callback: (T) -> Unit, result: T) {
    if (Looper.myLooper() == Looper.getMainLooper()) callback(result) else Handler(Looper.getMainLooper()).post { callback(result) }
}
