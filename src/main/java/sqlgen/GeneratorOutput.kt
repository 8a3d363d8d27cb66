package sqlgen

import meta.FieldAttribute

/** A statement being generated: its SQL text and the values bound to its placeholders, in order. */
class GeneratorOutput(@JvmField val builder: Any) {
    @JvmField
    val parameters = ArrayList<Pair<FieldAttribute, Any?>>()
}
