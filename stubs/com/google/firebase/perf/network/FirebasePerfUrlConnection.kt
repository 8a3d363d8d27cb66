// Stands in for Firebase Performance's URL-connection instrumentation; the stand-in hands the connection back unwrapped.
package com.google.firebase.perf.network

import java.net.URLConnection

object FirebasePerfUrlConnection {
    @JvmStatic
    fun instrument(connection: URLConnection): Any = connection
}
