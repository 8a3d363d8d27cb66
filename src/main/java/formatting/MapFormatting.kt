package formatting

/** One-line text of a params map for the log, e.g. "{a: 1, b: 2}". */
fun mapToString(map: Map<*, *>?): String =
    map?.entries?.joinToString(", ", "{", "}") { "${it.key}: ${it.value}" } ?: "null"
