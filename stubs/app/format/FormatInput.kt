// Stands in for Media3's FormatHolder (renamed): receives the format read from a stream.
package app.format

open class FormatInput {
    @JvmField
    var format: Any? = null
}
