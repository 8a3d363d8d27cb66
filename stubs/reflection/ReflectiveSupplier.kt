// Stands in for Media3's default media-source factory supplier that needs no data source (RTSP): builds the class.
package reflection

import com.google.common.base.Supplier

class ReflectiveSupplier<T>(private val type: Class<out T>, private val kind: Int) : Supplier<T> {
    override fun get(): T = type.getConstructor().newInstance()
}
