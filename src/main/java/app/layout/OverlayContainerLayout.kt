package app.layout

import android.content.Context
import android.widget.FrameLayout

/** A layout whose children lie one over the other: an inline player, and a placeholder over it. */
class OverlayContainerLayout(context: Context) : FrameLayout(context)
