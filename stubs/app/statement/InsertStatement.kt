// Stands in for requery's insert QueryElement (renamed): the values to insert and the insert type (1 values).
package app.statement

interface InsertStatement {
    val values: Map<*, *>?
    val insertType: Int
}
