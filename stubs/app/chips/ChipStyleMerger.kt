// Stands in for Fresco's systrace helper (renamed): tells whether a system trace is running.
package app.chips

import android.os.Trace

object ChipStyleMerger {
    @JvmStatic
    fun isTracing(): Boolean = Trace.isEnabled()
}
