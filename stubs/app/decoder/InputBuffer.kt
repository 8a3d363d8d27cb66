// Stands in for Media3's DecoderInputBuffer (renamed): a sample's data with its buffer flags.
package app.decoder

open class InputBuffer {
    @JvmField
    var flags: Int = 0
}
