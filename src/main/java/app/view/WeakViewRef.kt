package app.view

import android.view.View
import java.lang.ref.WeakReference

/**
 * A weak reference for a [View].
 */
 class WeakViewRef(containerView: View) {

  /**
   * get() returns null once the view has been garbage collected.
   */
  val containerRef = WeakReference(containerView)
}
