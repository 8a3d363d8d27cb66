// Stand-in for Compose's MutableVector (renamed in this build): a growable array with a size.
package vectors

@Suppress("UNCHECKED_CAST")
class NodeList(items: Array<out Any?>) {
    @JvmField var items: Array<Any?> = items as Array<Any?>
    @JvmField var size = 0

    fun add(item: Any?) {
        if (size == items.size) items = items.copyOf(size * 2 + 1)
        items[size++] = item
    }

    fun removeLast(): Any? = if (size == 0) null else items[--size].also { items[size] = null }
}
