package analytics

/** Where a request for content comes from. */
enum class EventSourceType {
    WIDGET,
}
