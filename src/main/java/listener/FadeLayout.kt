package listener

import android.content.Context
import android.widget.FrameLayout

/**
 * The view group behind the FadeView component: its children fade out at its top and bottom
 * edges.
 */
class FadeLayout(context: Context) : FrameLayout(context) {
    init {
        isVerticalFadingEdgeEnabled = true
        setFadingEdgeLength((FADE_EDGE_DP * resources.displayMetrics.density).toInt())
    }

    companion object {
        private const val FADE_EDGE_DP = 24
    }
}
