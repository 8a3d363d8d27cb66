package app.util

/** The index of [item] in [list], or null when it is not there. */
fun <T> indexOfOrNull(list: List<T>, item: T?): Int? = list.indexOf(item).takeIf { it >= 0 }
