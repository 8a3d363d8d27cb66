// Stands in for kotlinx.serialization's internal enum serializer and enum descriptor (renamed): the values, an overriding descriptor, and a descriptor built element by element.
package enums

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind

typealias EventChannel = SerialDescriptor

class EnumValuesSerializer(val values: Array<out Enum<*>>, val overriddenDescriptor: SerialDescriptor? = null)

@OptIn(kotlinx.serialization.SealedSerializationApi::class)
class ViewUtils(override val serialName: String, private val size: Int) : SerialDescriptor {
    private val names = ArrayList<String>(size)
    private val optional = ArrayList<Boolean>(size)

    fun addElement(name: String, isOptional: Boolean) {
        names += name
        optional += isOptional
    }

    override val kind: SerialKind get() = SerialKind.ENUM
    override val elementsCount: Int get() = size
    override fun getElementName(index: Int): String = names[index]
    /**
     * An unknown name gives -1 here, unlike kotlinx.serialization's generated descriptors, which
     * give CompositeDecoder.UNKNOWN_NAME (-3).
     */
    override fun getElementIndex(name: String): Int = names.indexOf(name)
    override fun getElementAnnotations(index: Int): List<Annotation> = emptyList()
    override fun getElementDescriptor(index: Int): SerialDescriptor = this
    override fun isElementOptional(index: Int): Boolean = optional[index]
}
