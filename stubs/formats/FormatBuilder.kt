// Stand-in for Media3's Format.Builder (renamed in this build): the fields a caption format needs.
package formats

class FormatBuilder {
    @JvmField var id: String? = null
    @JvmField var sampleMimeType: String? = null
    @JvmField var selectionFlags = 0
    @JvmField var language: String? = null
    @JvmField var accessibilityChannel = -1
    @JvmField var initializationData: List<ByteArray>? = null
}
