// Stand-in for Glide's grouped linked map entry (renamed in this build): a ring node holding a key's values.
package bitmappool

class LruEntry(@JvmField val key: Any?) {
    @JvmField var list: MutableList<Any?>? = null
    @JvmField var prev: LruEntry = this
    @JvmField var next: LruEntry = this
}
