package app.collections

import com.facebook.react.common.mapbuffer.ReadableMapBuffer

/** One key bucket of [buffer], at byte [bucketOffset]; the map buffer's iterator hands these out. */
class MapBufferEntry(val buffer: ReadableMapBuffer, val bucketOffset: Int)
