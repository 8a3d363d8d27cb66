package tracking

/** Starts tracking events from its source. */
interface TrackingController {
    val source: EventSource
}
