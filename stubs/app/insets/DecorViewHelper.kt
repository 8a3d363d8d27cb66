// Stands in for AndroidX core's SoftwareKeyboardControllerCompat (renamed), built on the window's decor view.
package app.insets

import android.view.View

class DecorViewHelper(val view: View)
