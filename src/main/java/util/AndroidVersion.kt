package util

import android.os.Build

/** The running Android API level, as the network receiver reads it. */
object AndroidVersion {
    @JvmField
    val SDK_INT: Int = Build.VERSION.SDK_INT
}
