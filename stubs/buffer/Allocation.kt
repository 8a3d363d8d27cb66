// Stands in for Media3's Allocation (renamed): a slice of a shared byte array.
package buffer

class Allocation(@JvmField val data: ByteArray, @JvmField val offset: Int)
