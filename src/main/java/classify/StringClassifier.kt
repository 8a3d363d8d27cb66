package classify

/** Sorts a text into one of a few numbered classes. */
interface StringClassifier : app.http.CacheStatusClassifier {
    fun classify(text: String): Int

    override fun classifyCacheStatus(status: String): Int = classify(status)
}
