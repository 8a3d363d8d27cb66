// Stands in for requery's Generator and alias table (renamed).
package gen

import app.support2.SqlWriter
import expression.SqlColumnNode
import util.QueryOutput

/** Writes one statement part to the output. */
interface SqlMergeSource {
    fun writeConfig(output: QueryOutput, value: Any?)
}

/** Short aliases for table names, handed out in order: a, b, c... */
class AliasTable {
    private val aliases = LinkedHashMap<String, String>()

    fun aliasFor(table: String): String = aliases.getOrPut(table) { ('a' + aliases.size).toString() }

    fun appendAliased(writer: SqlWriter, node: SqlColumnNode) {
        writer.append(node.name, true)
    }
}
