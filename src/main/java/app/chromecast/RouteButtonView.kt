package app.chromecast

import android.content.Context
import android.widget.FrameLayout

/**
 * The RouteButton view manager's view: holds the inflated cast controller layout.
 */
class RouteButtonView(context: Context) : FrameLayout(context)
