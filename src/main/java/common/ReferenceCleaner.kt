package common

import refs.TrackedReference
import java.lang.ref.ReferenceQueue
import java.util.Collections

/** Keeps tracked references alive until their referents are collected, then runs their cleanup. */
class ReferenceCleaner {
    @JvmField
    val queue = ReferenceQueue<Any>()

    private val live: MutableSet<TrackedReference> = Collections.synchronizedSet(HashSet())

    fun track(referent: Any, cleanup: Runnable): TrackedReference =
        TrackedReference(referent, queue, cleanup).also { live.add(it) }

    fun release(ref: TrackedReference) {
        if (live.remove(ref)) ref.cleanup.run()
    }
}
