// Stands in for a hashing library's digest supplier (renamed): makes a fresh digest per call.
package factory

interface ObjectFactory {
    fun createDigest(): Any
}
