// Stands in for the Compose runtime's MutableVector (renamed L.d_2): a growable array with its size in c.
package L

class d_2<T>(initial: Array<T?>) {
    private val items = ArrayList<T?>(initial.size)

    val c: Int get() = items.size

    /** Inserts all of [elements] at [index]. */
    fun d(index: Int, elements: List<T>) {
        items.addAll(index, elements)
    }

    fun l(): Boolean = items.isNotEmpty()

    fun n(index: Int): T? = items.removeAt(index)
}
