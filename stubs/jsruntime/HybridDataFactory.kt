// Stands in for Hermes' native initialisation (renamed): the handle of a new default-config runtime.
package jsruntime

import com.facebook.jni.HybridData

object HybridDataFactory {
    @JvmStatic
    fun create(): HybridData = HybridData()
}
