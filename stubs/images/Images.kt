// Stands in for the same renamed image model under another package name, and its drawable-backed kind.
package images

import android.graphics.drawable.Drawable

typealias Image = slide.Slide

interface DrawableImage : Image

open class BaseDrawableImage(@JvmField val drawable: Drawable?) : DrawableImage
