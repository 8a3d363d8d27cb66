package screens

import android.content.Context
import android.widget.FrameLayout
import androidx.fragment.app.Fragment

/**
 * The view of one screen in a native stack, with how it is presented and, for a sheet, its detents
 * (fractions of the height; -1.0 fits the content). A fragment shows it inside a [ScreenStack].
 */
open class ScreenView(context: Context) : FrameLayout(context) {
    var stackPresentation: StackPresentation = StackPresentation.PUSH

    var sheetDetents: MutableList<Double> = mutableListOf(1.0)

    var container: ScreenStack? = null
    var fragmentWrapper: ScreenFragmentWrapper? = null
    private var activityState: ScreenActivityState? = null

    /** Orientation the screen asks its activity for; null leaves the activity's own. */
    var screenOrientation: Int? = null

    val fragment: Fragment?
        get() = fragmentWrapper as? Fragment

    fun getActivityState(): ScreenActivityState? = activityState

    fun setActivityState(state: ScreenActivityState) {
        activityState = state
    }
}
