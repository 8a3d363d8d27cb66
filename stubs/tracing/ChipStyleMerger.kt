// Stand-in for Fresco's systrace helper (renamed in this build): tracing is off on this host.
package tracing

object ChipStyleMerger {
    @JvmStatic
    fun isTracing(): Boolean = false

    @JvmStatic
    fun trace() {}
}
