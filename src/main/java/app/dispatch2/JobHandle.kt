/*
 * A linked-list node that acts as a handler of a PageController job and detaches itself on dispose
 * through lock-free compare-and-set loops. When the job's state is this node itself, the state is
 * swapped for EMPTY_STATE; when the state holds a child list, the node marks its successor as
 * removed and calls repairLinks to relink neighbours. `job` is lateinit and must be assigned
 * before dispose or toString runs.
 */
package app.dispatch2

import lists.LinkedListNode
import lists.RemovedMarker

abstract class JobHandle
    : LinkedListNode(),
        Disposable,
    ControlsClickListener {
    final override val isActive: Boolean get() = true

    final override fun getChildHandle(): HandleList? = null

    open val parent: VideoViewHolder get() = job

    lateinit var job: PageController

    abstract fun isCancelling(): Boolean
    abstract fun onCancellation(cause: Throwable?)

    final override fun dispose() {
        val owner = job
        // Each pass rereads the job state, so a change by another thread is handled from scratch.
        while (true) {
            val stateUpdater = PageController.stateUpdater
            val state = stateUpdater.get(owner)
            if (state !is JobHandle) {
                // Another state holds the nodes in a list: unlink this node from it
                if (state is ControlsClickListener && state.getChildHandle() != null) {
                    while (true) {
                        val nextUpdater = LinkedListNode.nextUpdater
                        val next = nextUpdater.get(this)
                        // A RemovedMarker successor means this node is already removed, and a self
                        // link means it is not in any list; either way there is nothing to unlink.
                        if (next is RemovedMarker) return
                        if (next === this) return
                        next as LinkedListNode
                        // The marker is cached on the successor, so later removals reuse it rather
                        // than making a new one.
                        var removed = LinkedListNode.removedRefUpdater.get(next) as RemovedMarker?
                        if (removed == null) {
                            removed = RemovedMarker(next)
                            LinkedListNode.removedRefUpdater.set(next, removed)
                        }
                        // The compare-and-set is retried only while the successor is unchanged; if
                        // it changed, the outer loop reads it again.
                        do {
                            if (nextUpdater.compareAndSet(this, next, removed)) {
                                next.repairLinks()
                                return
                            }
                        } while (nextUpdater.get(this) === next)
                    }
                }
                return
            }
            // Another single node is the state, so this node is not attached to the job.
            if (state !== this) return
            // This node is the single state of the job: reset it to the empty state
            val emptyState = CoroutineScopeFactory.EMPTY_STATE
            do {
                if (stateUpdater.compareAndSet(owner, state, emptyState)) return
            } while (stateUpdater.get(owner) === state)
        }
    }

    final override fun toString(): String = "${this::class.java.simpleName}@${CoroutineScopeFactory.addressOf(this)}[job@${CoroutineScopeFactory.addressOf(job)}]"
}
