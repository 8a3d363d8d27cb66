/*
 * Write-only kotlinx serializer for loosely typed values. String, Int, Long, Double and Boolean
 * each go to the matching primitive encoder call. Lists and string-keyed maps recurse through a
 * new AnySerializer for their elements, and anything else is encoded as null.
 */
package com.moengage.condition.evaluator.internal.serializer

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal class AnySerializer : KSerializer<Any?> {
    override val descriptor: SerialDescriptor
        get() = buildClassSerialDescriptor("AnySerializer")

    /**
     * Returns null without reading anything from the decoder.
     */
    override fun deserialize(decoder: Decoder): Any? = null

    @Suppress("UNCHECKED_CAST")
    override fun serialize(encoder: Encoder, value: Any?) {
        // Only the listed types have branches, so listOf(1, 2.5f) encodes as [1, null] because
        // Float falls through to null. A map key that is not a String throws ClassCastException at
        // the cast.
        when (value) {
            is String -> encoder.encodeString(value)
            is Int -> encoder.encodeInt(value)
            is Long -> encoder.encodeLong(value)
            is Double -> encoder.encodeDouble(value)
            is Boolean -> encoder.encodeBoolean(value)

            is List<*> -> encoder.encodeSerializableValue(
                serializer = ListSerializer(AnySerializer()),
                value = value.map { it },
            )
            is Map<*, *> -> encoder.encodeSerializableValue(
                serializer = MapSerializer(String.serializer(), AnySerializer()),
                value = value.map { it.key as String to it.value }.toMap(),
            )

            else -> {
                // Null and unsupported types are encoded as null.
                encoder.encodeNull()
            }
        }
    }
}
