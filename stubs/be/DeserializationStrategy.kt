// Stands in for a renamed kotlinx.serialization type: the decoding strategy.
package be

typealias DeserializationStrategy<T> = kotlinx.serialization.DeserializationStrategy<T>
