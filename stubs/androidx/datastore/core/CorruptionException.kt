// Stands in for androidx.datastore's CorruptionException: stored data that cannot be read.
package androidx.datastore.core

import java.io.IOException

class CorruptionException(message: String, cause: Throwable? = null) : IOException(message, cause)
