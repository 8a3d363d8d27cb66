package listutils

/** The items from [from] up to [to] (exclusive), with both ends clamped to the list. */
fun <T> List<T>.safeSubList(from: Int, to: Int): List<T> {
    val start = from.coerceIn(0, size)
    return subList(start, to.coerceIn(start, size))
}
