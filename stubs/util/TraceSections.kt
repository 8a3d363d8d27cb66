// Stands in for Media3's TraceUtil (renamed): platform trace sections.
package util

import android.os.Trace

object TraceSections {
    @JvmStatic
    fun beginSection(name: String) = Trace.beginSection(name)

    @JvmStatic
    fun endSection() = Trace.endSection()
}
