// Stands in for requery's QueryElement (renamed): the selection of a statement.
package query

interface SqlInsertStatement {
    val selection: Set<*>?
}
