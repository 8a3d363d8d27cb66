/*
 * Accumulates SQL text through chained calls that append to sb and return the builder; toString
 * yields the text. Keyword and table calls insert a separating space themselves, while the other
 * appends write exactly what they are given.
 */
package query

import meta.BaseField
import meta.FieldAttribute

/** Builds SQL text piece by piece; keywords and names get a separating space where one is due. */
class SqlBuilder {
    /** Writes one item of a comma-separated list. */
    fun interface Appender {
        fun append(builder: SqlBuilder, item: Any?)
    }

    @JvmField
    val sb = StringBuilder()

    private fun separate() {
        // No space is added on empty text or after a space or '(', which avoids leading and
        // doubled spaces; for example, openParenthesis then SELECT yields "(SELECT ".
        if (sb.isNotEmpty() && sb.last() != ' ' && sb.last() != '(') sb.append(' ')
    }

    fun keyword(vararg keywords: SqlKeyword): SqlBuilder {
        for (k in keywords) {
            separate()
            sb.append(k.name)
        }
        // One space after the last keyword lets following raw appends, such as attribute, start
        // cleanly.
        sb.append(' ')
        return this
    }

    fun append(text: String, quoted: Boolean): SqlBuilder {
        if (quoted) sb.append('"').append(text).append('"') else sb.append(text)
        return this
    }

    fun space(): SqlBuilder {
        sb.append(' ')
        return this
    }

    fun openParenthesis(): SqlBuilder {
        sb.append('(')
        return this
    }

    fun closeParenthesis(): SqlBuilder {
        // Dropping one trailing space keeps a keyword's trailing space from ending up before ')'.
        if (sb.endsWith(" ")) sb.setLength(sb.length - 1)
        sb.append(')')
        return this
    }

    fun commaSeparated(items: Collection<*>, appender: Appender): SqlBuilder {
        // Commas go only between items, so an empty collection writes nothing.
        items.forEachIndexed { i, item ->
            if (i > 0) sb.append(", ")
            appender.append(this, item)
        }
        return this
    }

    fun tableName(name: String): SqlBuilder {
        separate()
        sb.append(name)
        return this
    }

    /** The distinct tables of the given attributes, comma-separated. */
    fun tableNames(attributes: Collection<*>): SqlBuilder {
        separate()
        // Each attribute must be a BaseField; repeated tables appear once, in first-seen order.
        sb.append(attributes.map { (it as BaseField).declaringType.tableName }.distinct().joinToString(", ")).append(' ')
        return this
    }

    fun columnNames(attributes: Collection<*>): SqlBuilder {
        sb.append(attributes.joinToString(", ") { (it as FieldAttribute).getName() })
        return this
    }

    fun attribute(attribute: FieldAttribute): SqlBuilder {
        sb.append(attribute.getName())
        return this
    }

    fun aliasAttribute(alias: String, attribute: FieldAttribute): SqlBuilder {
        sb.append(alias).append('.').append(attribute.getName())
        return this
    }

    override fun toString(): String = sb.toString()
}
