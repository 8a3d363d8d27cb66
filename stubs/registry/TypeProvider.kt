// Stands in for kotlinx.serialization's serializer type under its renamed name.
package registry

typealias TypeProvider = kotlinx.serialization.KSerializer<*>
