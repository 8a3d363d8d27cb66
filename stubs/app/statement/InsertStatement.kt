// Stands in for requery's insert QueryElement (renamed): the values to insert, the insert type (1 values)
// and the query that another type takes its rows from.
package app.statement

interface InsertStatement {
    val values: Map<*, *>?
    val insertType: Int
    val query: Any? get() = null
}
