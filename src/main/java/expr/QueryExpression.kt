package expr

import types.ExpressionKind

/** A named part of a query: a plain name, a function, a sub-query or an entity attribute. */
interface QueryExpression {
    fun kind(): ExpressionKind

    fun getName(): String
}
