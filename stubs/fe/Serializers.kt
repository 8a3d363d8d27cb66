// Stands in for renamed kotlinx.serialization internals: the String serializer and the string-keyed map serializer.
package fe

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer

object StringSerializerProvider {
    val instance: KSerializer<String> = String.serializer()
}

fun <V> SerializerWrapper(valueSerializer: KSerializer<V>): KSerializer<Map<String, V>> =
    MapSerializer(String.serializer(), valueSerializer)
