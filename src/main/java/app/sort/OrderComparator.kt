/*
 * Orders Comparable values ascending when built with 0 and descending for any other value, and
 * reversed swaps between the two shared instances.
 */
package app.sort

/** Natural order for 0, reverse natural order for any other value. */
internal class OrderComparator(private val order: Int) : Comparator<Comparable<Any?>> {
    override fun compare(a: Comparable<Any?>, b: Comparable<Any?>): Int {
        return when (order) {
            ASCENDING.order -> a.compareTo(b)
            else -> b.compareTo(a)
        }
    }

    /**
     * A comparator built with any nonzero order, such as 5, reverses to ASCENDING.
     */
    override fun reversed(): Comparator<Comparable<Any?>> = when (order) {
        ASCENDING.order -> DESCENDING
        else -> ASCENDING
    }

    companion object {
        val ASCENDING = OrderComparator(0)
        val DESCENDING = OrderComparator(1)
    }
}
