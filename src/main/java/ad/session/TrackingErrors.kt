package ad.session

/** The tracking-URL failure a session's observers are told of when a beacon request fails. */
class TrackingErrors
