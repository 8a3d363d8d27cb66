package app.captions

/** One captions track of a page: its language and where its file is. */
data class ClosedCaption(val language: String, val url: String)
