package renditions

/** A video rendition: its URL (never null) with bit rate and file size when known. */
data class RenditionModel(val url: String, val bitRate: Float?, val fileSize: Float?)
