// Stand-in for React Native's FLog (Facebook's logging facade, renamed): h logs a warning with its
// throwable.
package x8

import android.util.Log

object a_2 {
    @JvmStatic
    fun h(tag: String, message: String, tr: Throwable) {
        Log.w(tag, message, tr)
    }
}
