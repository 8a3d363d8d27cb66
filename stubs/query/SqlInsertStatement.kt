// Stands in for requery's QueryElement (renamed): the kind of statement (type), its values, selection and ordering.
package query

interface SqlInsertStatement {
    val type: Int get() = 0
    val values: Map<*, *>? get() = null
    val selection: Set<*>?
    val orderBy: Set<*>?
}
