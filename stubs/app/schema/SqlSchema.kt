// Stands in for requery's Attribute and Expression (renamed): a column with its table and key flag.
package app.schema

import app.expression.SqlExpression

interface SqlColumn : schema.SqlColumn, SqlExpression {
    val table: SqlTable
    val isKey: Boolean
}

typealias SqlAttribute = SqlColumn

typealias SqlTable = schema.SqlTable
