// Stands in for Fresco's CloseableReferenceFactory (renamed): the leak handler references it makes report to.
package factories

import app.references.CloseableReference

class CloseableReferenceFactory(tracker: Any?) {
    @JvmField
    val leakHandler: CloseableReference.LeakHandler = tracker as? CloseableReference.LeakHandler ?: CloseableReference.defaultHandler
}
