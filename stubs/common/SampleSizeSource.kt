// Stands in for an image library's sample-size source (renamed package "common"): asked for a fresh
// sample size each time one is needed.
package common

interface SampleSizeSource {
    fun nextSampleSize(): Int
}
