package payloads

import org.json.JSONObject

/** Turns a settings payload into flat dotted keys and hands them to the registered handler. */
object PayloadParser {
    @JvmField
    var handler: ((Map<String, Any?>) -> Unit)? = null

    /** {"a":{"b":1},"c":"x"} with prefix "" gives {"a.b":1, "c":"x"}. */
    @JvmStatic
    fun parse(json: JSONObject, prefix: String): Map<String, Any?> {
        val values = LinkedHashMap<String, Any?>()
        for (key in json.keys()) {
            val name = if (prefix.isEmpty()) key else "$prefix.$key"
            val value = json.opt(key)
            if (value is JSONObject) values.putAll(parse(value, name)) else values[name] = if (value == JSONObject.NULL) null else value
        }
        return values
    }

    @JvmStatic
    fun process(values: Map<String, Any?>) {
        handler?.invoke(values)
    }
}
