// Stands in for requery's QueryElement (renamed): the selection and ordering of a statement.
package query

interface SqlInsertStatement {
    val selection: Set<*>?
    val orderBy: Set<*>?
}
