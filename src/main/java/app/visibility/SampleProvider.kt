package app.visibility

/** Gives a sample size: the fixed one, or a fresh one each time when the fixed size is -1. */
interface SampleProvider {
    var fixedSampleSize: Int
    var sampleCount: Int

    fun readNextSampleSize(): Int
}
