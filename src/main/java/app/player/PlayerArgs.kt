package app.player

import app.viewing.ViewingRecord

/** What an inline player opens with: the container's entry, where the viewer was, and whether it plays at once. */
data class PlayerArgs(val entryId: String, val record: ViewingRecord, val autoplay: Boolean)
