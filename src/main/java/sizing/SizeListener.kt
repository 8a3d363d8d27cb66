package sizing

/** Told of a pair of measured values, when they change and when they are reported. */
interface SizeListener {
    fun onValuesChanged(first: Int, second: Int)

    fun onValuesReported(first: Int, second: Int)
}
