package screens

import android.content.Context
import android.widget.FrameLayout

/** A container of screens; the last one added is on top. */
open class ScreenStack(context: Context) : FrameLayout(context) {
    val screens = ArrayList<ScreenView>()

    fun addScreen(screen: ScreenView) {
        screen.container = this
        screens.add(screen)
    }

    fun getScreenCount(): Int = screens.size

    fun getTopScreen(): ScreenView? = screens.lastOrNull()

    fun hasScreen(wrapper: ScreenFragmentWrapper?): Boolean =
        wrapper != null && screens.any { it.fragmentWrapper === wrapper }
}
