package loader

/** Told when the loader it used has been released. */
interface LoaderClient {
    fun onLoaderReleased()
}
