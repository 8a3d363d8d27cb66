package loading

/** One failed load: what went wrong and how many times in a row it has failed. */
class LoadFailureInfo(@JvmField val exception: Throwable, @JvmField val errorCount: Int)
