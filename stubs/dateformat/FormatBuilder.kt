// Stands in for kotlinx-datetime's format builder internals (renamed): a builder appends literal
// text; the abstract builder also takes optional sections and alternative parsings, which it
// records as built sub-formats.
package dateformat

interface FormatBuilder {
    fun chars(value: String)
}

open class AbstractFormatBuilder : FormatBuilder {
    /** What was appended, in order: literal text, or a nested section. */
    val parts = mutableListOf<Any>()

    class Optional(val ifZero: String, val format: AbstractFormatBuilder)

    class Alternatives(val alternatives: List<AbstractFormatBuilder>, val primary: AbstractFormatBuilder)

    override fun chars(value: String) {
        parts.add(value)
    }

    fun appendOptional(ifZero: String, format: FormatBuilder.() -> Unit) {
        parts.add(Optional(ifZero, AbstractFormatBuilder().apply(format)))
    }

    fun appendAlternativeParsing(
        vararg alternativeFormats: FormatBuilder.() -> Unit,
        primaryFormat: FormatBuilder.() -> Unit
    ) {
        parts.add(
            Alternatives(
                alternativeFormats.map { AbstractFormatBuilder().apply(it) },
                AbstractFormatBuilder().apply(primaryFormat)
            )
        )
    }
}
