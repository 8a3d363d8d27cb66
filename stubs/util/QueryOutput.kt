// Stands in for requery's generator output (renamed): the writer, aliases, tables and bound parameters.
package util

import app.support2.SqlWriter
import expression.SqlColumnNode
import gen.AliasTable

class QueryOutput(
    val writer: SqlWriter,
    val tables: List<String> = emptyList(),
    val useAliases: Boolean = false,
    val aliases: AliasTable? = null,
) {
    val parameters = mutableListOf<Any?>()

    /** Writes a sub-query in place (INSERT ... SELECT); null writes nothing. */
    fun appendQuery(query: Any?) {
        if (query != null) writer.append(query, true)
    }

    /** Starts the next clause of the statement. */
    fun nextClause() {
        writer.space()
    }

    fun column(node: SqlColumnNode) = appendExpression(node)

    fun operator(op: app.sqlmodel.TouchState) {
        writer.append(op.text, true)
    }

    /** A bound parameter for the column's value. */
    fun value(column: SqlColumnNode, value: Any?) {
        writer.append("?", true)
        parameters.add(value)
    }

    fun appendExpression(node: SqlColumnNode) {
        writer.append(node.name, true)
    }

    fun writeTables() {
        writer.commaSeparated(tables.map { if (useAliases) it + " " + aliases!!.aliasFor(it) else it }, null)
    }
}
