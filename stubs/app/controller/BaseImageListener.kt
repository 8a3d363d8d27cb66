// Stands in for Fresco's BaseControllerListener (renamed): image-controller callbacks that do nothing until overridden.
package app.controller

import android.graphics.drawable.Animatable

open class BaseImageListener {
    open fun onSubmit(callerContext: Any?, id: String) {}

    open fun onFinalImageSet(id: String, imageInfo: Any?, animatable: Animatable?) {}
}
