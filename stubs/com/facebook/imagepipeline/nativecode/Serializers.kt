// Stands in for kotlinx.serialization's builtin serializers, filed here under another package name.
package com.facebook.imagepipeline.nativecode

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable as kNullable
import kotlinx.serialization.builtins.serializer as kSerializer

fun <K, V> MapSerializer(keySerializer: KSerializer<K>, valueSerializer: KSerializer<V>): KSerializer<Map<K, V>> =
    kotlinx.serialization.builtins.MapSerializer(keySerializer, valueSerializer)

fun String.Companion.serializer(): KSerializer<String> = kSerializer()

object NativeSerializerHelper {
    fun <T : Any> nullable(serializer: KSerializer<T>): KSerializer<T?> = serializer.kNullable
}
