// Stands in for kotlinx.serialization's descriptors under their renamed package: the real types, and their members in the called form.
package descriptors

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind

typealias Descriptor = SerialDescriptor

fun SerialDescriptor.elementCount(): Int = elementsCount

fun SerialDescriptor.elementAnnotations(index: Int): List<Annotation> = getElementAnnotations(index)

fun SerialDescriptor.elementName(index: Int): String = getElementName(index)

object SerialKinds {
    val ENUM: SerialKind = SerialKind.ENUM
}

/** The kind of a contextual serializer's descriptor. */
object DescriptorKinds {
    val DEFAULT: SerialKind = SerialKind.CONTEXTUAL
}
