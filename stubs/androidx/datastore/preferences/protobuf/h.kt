// Stands in for the protobuf ByteString bundled in androidx.datastore (renamed h in this build):
// an immutable run of bytes.
package androidx.datastore.preferences.protobuf

class h(bytes: ByteArray) {
    private val bytes: ByteArray = bytes.copyOf()

    fun size(): Int = bytes.size

    /** The byte at index. */
    fun a(index: Int): Byte = bytes[index]
}
