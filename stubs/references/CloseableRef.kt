// Stands in for Fresco's CloseableReference statics (renamed): closes a reference, null allowed.
package references

import app.references.CloseableReference

object CloseableRef {
    @JvmStatic
    fun closeSafely(reference: CloseableReference<*>?) {
        reference?.close()
    }
}
