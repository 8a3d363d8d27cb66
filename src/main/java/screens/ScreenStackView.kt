package screens

import android.content.Context

/** A navigation stack of screens: [items] in stack order, [removing] those being dismissed. */
open class ScreenStackView(context: Context) : ScreenStack(context) {
    val items = ArrayList<ScreenStackItem>()
    val removing = HashSet<ScreenStackItem>()
    private var goingForward = false

    fun getGoingForward(): Boolean = goingForward

    fun setGoingForward(forward: Boolean) {
        goingForward = forward
    }
}
