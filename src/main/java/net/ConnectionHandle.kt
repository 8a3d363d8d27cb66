package net

import java.net.HttpURLConnection

/** An opened HTTP connection and the kind of handle it was opened as. */
class ConnectionHandle(@JvmField val connection: HttpURLConnection, @JvmField val kind: Int)
