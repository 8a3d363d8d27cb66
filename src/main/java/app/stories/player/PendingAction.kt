package app.stories.player

import app.player2.PageChangeListener

/** A page activation kept until the pager is laid out; [kind] 1 is the videos pager's. */
class PendingAction(private val position: Int, private val kind: Int, private val listener: Any) : action.PendingAction {
    override fun invoke() {
        (listener as PageChangeListener).activatePage(position)
    }
}
