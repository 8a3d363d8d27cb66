package app.sheet

import kotlin.jvm.internal.Lambda

// Runs the action and reports it as handled.
class RunThenTrue(val kind: Int, val action: Function0<*>) : Lambda<Any?>(0), Function0<Any?> {
    /**
     * Both kinds run the action and return true, so the semantics action reports it was handled.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> { action.invoke(); true }
        else -> { action.invoke(); true }
    }
}
