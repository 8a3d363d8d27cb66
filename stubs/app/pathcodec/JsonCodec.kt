// Stands in for a renamed JSON tree decoder; Gson's parser builds the tree.
package app.pathcodec

import app.paths.FilePath
import app.paths.JsonOptions
import app.paths.JsonSource
import com.google.gson.JsonParser

object JsonCodec {
    @JvmField
    val defaultOptions = JsonOptions()

    @JvmStatic
    fun parse(reader: JsonSource, lenient: Boolean): FilePath = FilePath(JsonParser.parseString(reader.text))
}
