package binding

import meta.FieldAttribute
import query.SqlBuilder
import sqlgen.GeneratorOutput

/** Writes "? AS column" for an attribute and binds its value from the map to that placeholder. */
class ValueAppender(
    @JvmField val variant: Int,
    @JvmField val output: GeneratorOutput,
    @JvmField val values: Map<*, *>,
) : SqlBuilder.Appender {
    override fun append(builder: SqlBuilder, item: Any?) {
        val attribute = item as FieldAttribute
        builder.append("? AS ", false).attribute(attribute)
        output.parameters.add(attribute to values[attribute])
    }
}
