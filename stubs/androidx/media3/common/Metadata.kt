// Stands in for Media3's Metadata: the metadata entries read from a stream.
package androidx.media3.common

class Metadata(@JvmField val entries: List<Any> = emptyList())
