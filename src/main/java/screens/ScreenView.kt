package screens

import android.content.Context
import android.widget.FrameLayout

/**
 * The view of one screen in a native stack, with how it is presented and, for a sheet, its detents
 * (fractions of the height; -1.0 fits the content).
 */
open class ScreenView(context: Context) : FrameLayout(context) {
    var stackPresentation: StackPresentation = StackPresentation.PUSH

    var sheetDetents: MutableList<Double> = mutableListOf(1.0)
}
