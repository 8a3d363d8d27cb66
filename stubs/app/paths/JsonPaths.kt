// Stands in for a renamed JSON tree library (options, text source, parsed element); Gson reads the tree.
package app.paths

import com.google.gson.JsonElement

class FilePath(@JvmField val element: JsonElement) {
    companion object {
        @JvmField
        val defaultTag = ""
    }
}

class JsonOptions

class JsonSource {
    var text: String = ""

    fun setSource(json: String) {
        text = json
    }
}
