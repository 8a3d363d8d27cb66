// Stands in for requery's parameter appender (renamed): each map entry becomes a bound parameter.
package app.bind

import app.support2.SqlWriter
import sql.PanelHost
import util.QueryOutput

class ParameterAppender(private val output: QueryOutput) : PanelHost {
    override fun writeEntry(writer: SqlWriter, value: Any?) {
        writer.append("?", true)
        output.parameters.add((value as Map.Entry<*, *>).value)
    }
}
