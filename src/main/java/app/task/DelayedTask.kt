package app.task

import app.ui.TouchState
import kotlin.jvm.internal.Ref

/**
 * A task posted to run later; [kind] says what it does. Kind 2 is the long press: it claims the
 * gesture held in [state] if nothing has yet, and runs [action].
 */
class DelayedTask(val kind: Int, val state: Ref.ObjectRef<TouchState>, val action: () -> Unit) : Runnable {
    override fun run() {
        if (state.element == TouchState.IDLE) {
            state.element = TouchState.LONG_PRESS
            action()
        }
    }
}
