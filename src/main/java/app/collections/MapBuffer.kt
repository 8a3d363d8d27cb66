/*
 * Declares integer-keyed typed reads, a count and iteration over the entries of a buffer.
 */
package app.collections

interface MapBuffer : Iterable<Any> {
  fun contains(key: Int): Boolean
  fun getBoolean(key: Int): Boolean
  fun getInt(key: Int): Int
  fun getDouble(key: Int): Double
  fun getString(key: Int): String?
  fun getMapBuffer(key: Int): MapBuffer
  fun getCount(): Int

  companion object
}
