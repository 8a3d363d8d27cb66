package drawable.cache

import java.io.Closeable

/** A body that hands out its buffered source and the timeout reads from it keep; closing frees it. */
abstract class SourceBase : Closeable {
    abstract fun timeout(): o9.c_2

    abstract fun source(): ke.n
}
