// Stands in for kotlinx.serialization's JsonToStringWriter (renamed): JSON text in a growing char array.
package json

class JsonTextWriter {
    @JvmField var array = CharArray(128)
    @JvmField var size = 0

    fun write(text: String) {
        ensureTotalCapacity(size, text.length)
        text.toCharArray(array, size, 0, text.length)
        size += text.length
    }

    /** Makes room for additional chars after oldSize. */
    fun ensureTotalCapacity(oldSize: Int, additional: Int) {
        val needed = oldSize + additional
        if (array.size <= needed) array = array.copyOf(maxOf(needed, array.size * 2))
    }

    override fun toString() = String(array, 0, size)
}
