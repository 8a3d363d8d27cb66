package player

import app.blaze.moments.MomentsPageChangeCallback

/** A page selected before the pager was laid out, dispatched once the pager settles. */
class PendingScrollAction(private val position: Int, private val kind: Int, private val callback: MomentsPageChangeCallback) {
    fun invoke() {
        callback.pendingScrollAction = null
        callback.dispatchPageSelected(position)
    }
}
