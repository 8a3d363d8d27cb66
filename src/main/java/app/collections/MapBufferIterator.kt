/*
 * Walks a ReadableMapBuffer by index from zero through lastIndex, pairing each fetched entry with
 * its buffer.
 */
package app.collections

import com.facebook.react.common.mapbuffer.ReadableMapBuffer

class MapBufferIterator(private val buffer: ReadableMapBuffer) : Iterator<Any> {

  private val lastIndex: Int = buffer.c - 1
  private var index: Int = 0

  override fun hasNext(): Boolean {
    return index <= lastIndex
  }

  override fun next(): Any {
    val entry = buffer.b(index++)
    return MapBufferEntry(buffer, entry)
  }
}
