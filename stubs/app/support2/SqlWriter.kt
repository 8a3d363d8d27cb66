// Stands in for requery's QueryBuilder (renamed): writes SQL text keyword by keyword.
package app.support2

import schema.SqlColumn
import schema.SqlColumnSpec
import sql.PanelHost

enum class SqlAction {
    ALWAYS, AND, AS, ASC, BY, CONFLICT, DEFAULT, DELETE, DESC, DO, DUPLICATE, FROM, GENERATED, IDENTITY, INCREMENT,
    INSERT, INTO, KEY, MATCHED, MERGE, NOT, ON, ORDER, SELECT, SET, START, THEN, TRUNCATE, UPDATE, USING, VALUES,
    WHEN, WITH
}

typealias SqlKeyword = SqlAction

/** A part of a statement that is written through an appender. */
interface SqlNode

/** Writes a generated identity column definition. */
interface SqlVisitable {
    fun writeIdentity(writer: SqlWriter)
}

class SqlWriter {
    private val sb = StringBuilder()

    private fun trimSpace() {
        if (sb.endsWith(" ")) sb.setLength(sb.length - 1)
    }

    fun keyword(vararg keywords: SqlAction): SqlWriter {
        for (k in keywords) {
            // A keyword is a word of its own, whatever was written before it.
            if (sb.isNotEmpty() && !sb.endsWith(" ") && !sb.endsWith("(")) sb.append(' ')
            sb.append(k.name).append(' ')
        }
        return this
    }

    fun append(value: Any?, spaced: Boolean): SqlWriter {
        sb.append(value)
        if (spaced) sb.append(' ')
        return this
    }

    fun openParenthesis(): SqlWriter {
        trimSpace()
        sb.append('(')
        return this
    }

    fun closeParenthesis(): SqlWriter {
        trimSpace()
        sb.append(')')
        return this
    }

    fun comma(): SqlWriter {
        trimSpace()
        sb.append(", ")
        return this
    }

    fun space(): SqlWriter {
        if (!sb.endsWith(" ")) sb.append(' ')
        return this
    }

    fun tableName(name: String): SqlWriter = append(name, true)

    fun column(column: SqlColumn): SqlWriter = append(column.name, true)

    fun qualifiedColumn(alias: String, column: SqlColumn): SqlWriter = append(alias + "." + column.name, true)

    /** Names of the tables declaring the given columns, each once. */
    fun tableNames(columns: Iterable<*>): SqlWriter =
        commaSeparated(columns.map { (it as SqlColumnSpec).declaringType.name }.distinct(), null)

    fun columnNames(columns: Iterable<*>): SqlWriter = commaSeparated(columns.map { (it as SqlColumn).name }, null)

    /** Each item through the appender, or as text without one, with commas between. */
    fun commaSeparated(items: Iterable<*>, appender: PanelHost?): SqlWriter {
        var first = true
        for (item in items) {
            if (!first) comma()
            first = false
            if (appender != null) appender.writeEntry(this, item) else append(item, false)
        }
        return this
    }

    override fun toString(): String = sb.toString().trimEnd()
}
