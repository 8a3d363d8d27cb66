// Stands in for Compose text's bidi run (its layout helper's): a run's start, end and direction.
package textlayout

class BidiRun(@JvmField val start: Int, @JvmField val end: Int, @JvmField val isRtl: Boolean)
