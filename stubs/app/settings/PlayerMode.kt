// Stands in for a lazy-layout item provider (renamed in this build): finds the index of an item by
// its key.
package app.settings

interface PlayerMode {
    /** The index of the item with this key, or -1 when no item has it. */
    fun getKeyIndex(key: Any?): Int
}
