package app.viewing

/** Where a viewer is in an entry's content: the item, its index, when, and what it came from. */
data class ViewingRecord(
    val entryId: String,
    val currentIndex: Int,
    val timestamp: Long,
    val referenceId: String?,
    val tabId: String?,
)
