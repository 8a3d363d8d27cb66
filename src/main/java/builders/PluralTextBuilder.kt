package builders

import formats.FormatNode

/** Collects the pieces of a date-time format; nested formats are built in child builders. */
open class PluralTextBuilder {
    private val parts = Parts()

    fun parts(): Parts = parts

    open fun newBuilder(): PluralTextBuilder = PluralTextBuilder()

    class Parts {
        val formats = ArrayList<FormatNode>()

        fun add(part: FormatNode) {
            formats.add(part)
        }
    }
}
