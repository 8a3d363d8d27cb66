// Stands in for androidx.collection's ScatterSet (renamed): elements in slots of groups of 8, one metadata byte per slot
// (0x80 empty, below 0x80 taken); the last group has 7 slots and a 0xFF sentinel byte.
package scatter

/**
 * Unlike androidx.collection's hash-probed sets, this stub finds an element or a free slot by
 * scanning every slot in order, and it grows only once every slot is taken rather than at a load
 * limit.
 */
class ScatterSet {
    @JvmField var elements: Array<Any?> = arrayOfNulls(8)
    @JvmField var metadata: LongArray = emptyMetadata(1)
    private var count = 0

    private fun emptyMetadata(groups: Int) = LongArray(groups + 1) { EMPTY_GROUP }.also {
        it[groups - 1] = it[groups - 1] or (0xFFL shl 56)
    }

    private fun slots() = (metadata.size - 1) * 8 - 1

    private fun taken(slot: Int) = (metadata[slot shr 3] ushr ((slot and 7) * 8)) and 0xFFL < 0x80L

    fun isNotEmpty() = count > 0

    operator fun contains(element: Any?): Boolean = (0 until slots()).any { taken(it) && elements[it] == element }

    fun add(element: Any?): Boolean {
        if (contains(element)) return false
        if (count == slots()) {
            val old = (0 until slots()).filter { taken(it) }.map { elements[it] }
            val groups = metadata.size * 2 - 2
            elements = arrayOfNulls(groups * 8)
            metadata = emptyMetadata(groups)
            count = 0
            old.forEach { add(it) }
        }
        val slot = (0 until slots()).first { !taken(it) }
        val shift = (slot and 7) * 8
        metadata[slot shr 3] = (metadata[slot shr 3] and (0xFFL shl shift).inv()) or (((element?.hashCode() ?: 0).toLong() and 0x7FL) shl shift)
        elements[slot] = element
        count++
        return true
    }

    fun addAll(other: ScatterSet) {
        for (i in 0 until other.slots()) if (other.taken(i)) add(other.elements[i])
    }

    fun clear() {
        elements.fill(null)
        metadata = emptyMetadata(metadata.size - 1)
        count = 0
    }

    private companion object {
        const val EMPTY_GROUP = -0x7f7f7f7f7f7f7f80L
    }
}
