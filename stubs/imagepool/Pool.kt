// Stands in for Fresco's bitmap pool and its bucket entries, and Glide's request-manager tree node (renamed).
package imagepool

import java.util.LinkedList

typealias BitmapPool = app.memory.BitmapPool

/** The values of one size, linked to the buckets used before and after it. */
class LinkedEntry(@JvmField val key: Int) {
    @JvmField val values = LinkedList<Any?>()
    @JvmField var prev: LinkedEntry? = null
    @JvmField var next: LinkedEntry? = null
}

class SupportTreeNode(@JvmField val kind: Int, @JvmField val owner: Any?, @JvmField val fragmentManager: Any?)
