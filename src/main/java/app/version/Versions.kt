package app.version

/** Dotted versions compared part by part as numbers; a missing part counts as 0, so "1.2" equals "1.2.0". */
private fun compareVersions(a: String, b: String): Int {
    val left = a.split('.').map { it.trim().toIntOrNull() ?: 0 }
    val right = b.split('.').map { it.trim().toIntOrNull() ?: 0 }
    for (i in 0 until maxOf(left.size, right.size)) {
        val diff = left.getOrElse(i) { 0 }.compareTo(right.getOrElse(i) { 0 })
        if (diff != 0) return diff
    }
    return 0
}

/** True when this version lies within min..max, both included; a null bound leaves that side open. */
fun String.isVersionInRange(min: String?, max: String?): Boolean =
    (min == null || compareVersions(this, min) >= 0) && (max == null || compareVersions(this, max) <= 0)

fun String.isVersionEqualTo(other: String): Boolean = compareVersions(this, other) == 0
