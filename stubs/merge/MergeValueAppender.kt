// Stands in for requery's upsert value appender (renamed): each value becomes a bound parameter.
package merge

import app.support2.SqlWriter
import sql.PanelHost
import util.QueryOutput

class MergeValueAppender(private val output: QueryOutput, private val values: Map<*, *>) : PanelHost {
    override fun writeEntry(writer: SqlWriter, value: Any?) {
        writer.append("?", true)
        output.parameters.add(values[value])
    }
}
