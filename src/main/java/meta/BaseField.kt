package meta

import types.ExpressionKind

/** A column of an entity's table; generated columns are filled by the database. */
open class BaseField(
    private val name: String,
    @JvmField val declaringType: EntityType,
    @JvmField val generated: Boolean = false,
) : FieldAttribute {
    override fun kind(): ExpressionKind = ExpressionKind.ATTRIBUTE

    override fun getName(): String = name
}
