// Stands in for a renamed pooled buffer holder: a byte buffer of the given kilobytes, reused between writes.
package buffer

class ReusableBuffer(kilobytes: Int) {
    val bytes = ByteArray(kilobytes * 1024)
}
