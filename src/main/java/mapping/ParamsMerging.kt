package mapping

/** Adds [params] to the adapter's stored [target] params; a key in both takes the value of [params]. */
fun mergeParams(target: MutableMap<String, String>, params: Map<String, String>) {
    target.putAll(params)
}
