// Stands in for Media3's Util.SDK_INT (renamed in this build): the running Android API level.
package app.platform

import android.os.Build

object AndroidVersion {
    @JvmField
    val sdk: Int = Build.VERSION.SDK_INT
}
