// Stand-in for Media3's Util binary searches (renamed in this build).
package mediacommon

object AndroidVersion {
    /** Index of the last element <= value (< value unless inclusive), or -1. */
    @JvmStatic
    fun floorIndex(array: LongArray, value: Long, inclusive: Boolean): Int {
        var index = array.indexOfLast { if (inclusive) it <= value else it < value }
        if (!inclusive && index + 1 < array.size && array[index + 1] == value) index++
        return index
    }

    /** Index of the first element >= value (> value unless inclusive), or array.size. */
    @JvmStatic
    fun ceilIndex(array: LongArray, value: Long, inclusive: Boolean): Int {
        var index = array.indexOfFirst { if (inclusive) it >= value else it > value }
        if (index < 0) index = array.size
        if (!inclusive && index > 0 && array[index - 1] == value) index--
        return index
    }
}
