package classify

/** Sorts a text into one of a few numbered classes. */
interface StringClassifier {
    fun classify(text: String): Int
}
