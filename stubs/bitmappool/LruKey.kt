// Stand-in for Glide's pooled LRU key (renamed in this build): released back to its pool when not kept.
package bitmappool

interface LruKey {
    fun release()
}
