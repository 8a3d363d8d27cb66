// Stands in for ExoPlayer's ParsableBitArray (renamed): bits read most significant first.
package bits

class BitArrayReader(@JvmField val data: ByteArray, @JvmField val limit: Int) {
    private var bitPosition = 0

    /**
     * This takes a byte offset, where ParsableBitArray's setPosition takes a bit offset.
     */
    fun setPosition(position: Int) { bitPosition = position * 8 }

    fun skipBits(count: Int) { bitPosition += count }

    fun readBits(count: Int): Int {
        var value = 0
        repeat(count) {
            val bit = (data[bitPosition / 8].toInt() shr (7 - bitPosition % 8)) and 1
            value = (value shl 1) or bit
            bitPosition++
        }
        return value
    }
}
