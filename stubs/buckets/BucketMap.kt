// Stands in for Fresco's BucketMap (renamed): buckets by size, kept in a list from most to least recently used.
package buckets

import android.util.SparseArray
import imagepool.LinkedEntry

class BucketMap(capacity: Int) {
    @JvmField val buckets = SparseArray<LinkedEntry>(capacity)
    @JvmField var head: LinkedEntry? = null
    @JvmField var tail: LinkedEntry? = null

    /** Takes the entry out of the list, mending its neighbours and the ends. */
    fun unlink(entry: LinkedEntry) {
        val prev = entry.prev
        val next = entry.next
        prev?.next = next
        next?.prev = prev
        entry.prev = null
        entry.next = null
        if (head === entry) head = next
        if (tail === entry) tail = prev
    }
}
