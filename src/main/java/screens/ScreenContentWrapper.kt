package screens

import android.content.Context
import android.widget.FrameLayout

/** The view a screen fragment returns: holds the screen. */
class ScreenContentWrapper(context: Context) : FrameLayout(context)
