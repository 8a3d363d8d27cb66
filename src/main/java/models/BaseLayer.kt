package models

/** A page's base layer: its type and the playable renditions of its media. */
data class BaseLayer(val type: String?, val content: BaseLayerContent)

data class BaseLayerContent(val renditions: List<Rendition>)

data class Rendition(val url: String, val width: Int, val height: Int)
