// Stands in for Glide's encoder/decoder entry registry (renamed): entries in the order added.
package registry

class EntryRegistry {
    @JvmField val entries = ArrayList<Any?>()
}
