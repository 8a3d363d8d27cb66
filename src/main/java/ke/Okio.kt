package ke

/** The renamed okio package, pointed at the real one (served with okhttp). */
typealias n = okio.BufferedSource
