// Stands in for requery's Attribute and Type (renamed): a column and the table that declares it.
package schema

import expression.SqlColumnNode

interface SqlColumn : SqlColumnNode

interface SqlColumnSpec {
    val declaringType: SqlTable
}

interface SqlTable {
    val name: String
    val keyAttributes: Set<SqlColumn>
    val attributes: Set<SqlColumn>
}
