// Stands in for ExoPlayer 2's Assertions.checkState and Util.SDK_INT (renamed platform.Checks / AndroidVersion).
package platform

import android.os.Build

object Checks {
    @JvmStatic
    fun checkState(expression: Boolean) {
        if (!expression) throw IllegalStateException()
    }
}

object AndroidVersion {
    @JvmField val sdkInt = Build.VERSION.SDK_INT
}
