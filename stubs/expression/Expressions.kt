// Stands in for requery's query expressions (renamed): a named expression and an event builder.
package expression

interface SqlColumnNode {
    val name: String
    fun typeCode(): Int
}

interface AliasedNode {
    fun alias(): String?
}

open class EventBuilder
