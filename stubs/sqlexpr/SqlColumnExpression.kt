// Stands in for requery's ordering expression (renamed): an expression with its sort order (1 ascending).
package sqlexpr

import expression.SqlColumnNode

interface SqlColumnExpression : SqlColumnNode {
    val expression: SqlColumnNode
    val order: Int
}
