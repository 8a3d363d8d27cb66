/*
 * Writes an item through the builder's attribute call; an item that is not an attribute throws
 * ClassCastException.
 */
package naming

import meta.FieldAttribute
import query.SqlBuilder

/** Writes an attribute's column name. */
class NameAppender(@JvmField val variant: Int) : SqlBuilder.Appender {
    override fun append(builder: SqlBuilder, item: Any?) {
        builder.attribute(item as FieldAttribute)
    }
}
