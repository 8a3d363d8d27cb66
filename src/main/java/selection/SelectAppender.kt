package selection

import meta.FieldAttribute
import query.SqlBuilder

/** Writes an attribute as selected from the incoming row, aliased "next". */
class SelectAppender(@JvmField val variant: Int) : SqlBuilder.Appender {
    override fun append(builder: SqlBuilder, item: Any?) {
        builder.aliasAttribute("next", item as FieldAttribute)
    }
}
