// Stands in for AndroidX core's WrappedDrawable interface (renamed in this build).
package app.wrapper

import android.graphics.drawable.Drawable

interface WrapperDrawable {
    val wrappedDrawable: Drawable?
}
