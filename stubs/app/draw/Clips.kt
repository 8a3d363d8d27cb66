// Stands in for Compose UI's clip modifier (renamed).
package app.draw

import app.shape.Shape
import app.ui.Modifier
import app.ui.with

object Clips {
    @JvmStatic
    fun clip(modifier: Modifier, shape: Shape): Modifier = modifier.with("clip", shape)
}
