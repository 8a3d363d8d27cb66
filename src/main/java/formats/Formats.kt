package formats

/** One piece of a date-time format built by builders.PluralTextBuilder. */
sealed interface FormatNode

/** Fixed text. */
class Literal(val text: String) : FormatNode

/** Pieces in sequence. */
class Format(val formats: List<FormatNode>) : FormatNode

/** A main format that also parses any of the other formats. */
class PluralFormat(val mainFormat: Format, val otherFormats: List<Format>) : FormatNode

/** A format left out (printed as onZero) when all its fields hold their zero values. */
class ZeroFormat(val onZero: String, val format: Format) : FormatNode

/** The finished format: the builder's pieces in order. */
class PluralFormats(val formats: List<FormatNode>)
