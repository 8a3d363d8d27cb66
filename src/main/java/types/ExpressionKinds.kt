package types

/** What a query expression stands for. */
enum class ExpressionKind { NAME, FUNCTION, QUERY, ATTRIBUTE }

/** Switch index of an expression kind, as the SQL writers branch on it. */
object ExpressionKinds {
    @JvmStatic
    fun ordinalOf(kind: ExpressionKind): Int = kind.ordinal
}
