// Stands in for Media3's Format (renamed b_2 in this build): c language, d selection flags, l sample MIME
// type, n initialization data, S accessibility channel.
package androidx.media3.common

import formats.FormatBuilder

class b_2(builder: FormatBuilder) {
    @JvmField val a: String? = builder.id
    @JvmField val c: String? = builder.language
    @JvmField val d: Int = builder.selectionFlags
    @JvmField val l: String? = builder.sampleMimeType
    @JvmField val n: List<ByteArray>? = builder.initializationData
    @JvmField val S: Int = builder.accessibilityChannel
}
