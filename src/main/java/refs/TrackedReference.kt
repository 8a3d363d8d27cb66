package refs

import java.lang.ref.PhantomReference
import java.lang.ref.ReferenceQueue

/** Watches a referent; once it is collected, cleanup runs for the resource it held. */
class TrackedReference(referent: Any, queue: ReferenceQueue<Any>, @JvmField val cleanup: Runnable) :
    PhantomReference<Any>(referent, queue)
