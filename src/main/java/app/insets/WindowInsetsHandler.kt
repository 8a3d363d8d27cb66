package app.insets

import android.view.View
import android.view.WindowInsets

/**
 * Window-insets listener of a view hosted inside another ([host]). Kind 27: the widget view of a
 * React Native widget host; React Native already placed the host, so the widget view takes no
 * system-bar padding and the insets pass on untouched.
 */
class WindowInsetsHandler(
    private val kind: Int,
    private val view: View,
    private val host: View,
) : View.OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(v: View, insets: WindowInsets): WindowInsets = insets
}
