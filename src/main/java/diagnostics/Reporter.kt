package diagnostics

import android.util.Log

/** Reports problems in the image pipeline's resource transforms to the log. */
object Reporter {
    @JvmStatic
    fun warn(message: String) {
        Log.w("Reporter", message)
    }
}
