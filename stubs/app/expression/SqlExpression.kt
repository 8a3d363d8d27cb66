// Stands in for requery's Expression (renamed): its kind (4 is an attribute).
package app.expression

interface SqlExpression {
    fun expressionType(): Int
}
