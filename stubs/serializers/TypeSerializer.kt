// Stands in for kotlinx.serialization's contextual serializer and its descriptor builder (renamed): the builder adds nothing, the fallback being private.
package serializers

import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder

typealias TypeSerializer = ContextualSerializer<*>

class DescriptorBuilder(val serializer: TypeSerializer, val kind: Int) : (ClassSerialDescriptorBuilder) -> Unit {
    override fun invoke(builder: ClassSerialDescriptorBuilder) {
    }
}
