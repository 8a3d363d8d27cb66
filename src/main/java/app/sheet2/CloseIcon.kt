/*
 * Draws a filled close icon tinted with the sheet's close-icon colour, skipping when the changed
 * bits match and the composer reports it can skip. The vector is built on the first call into a
 * shared static field and reused by later calls.
 */
package app.sheet2

import app.contract.Colors
import app.contract.SolidBrush
import app.material.Icons
import app.runtime.Composer
import app.runtime.ComposerImpl
import app.runtime.NodeBuffer
import app.vector.ImageVectorBuilder
import app.vector.PathClose
import app.vector.PathNode

object CloseIcon : (Composer, Int) -> Unit {

    override fun invoke(composer: Composer, changed: Int) {
        if ((changed and 3) == 2 && (composer as ComposerImpl).isSkipping()) {
            composer.skipToGroupEnd()
        } else {
            // The icon is built once and cached
            var icon = com.bumptech.glide.b_2.a
            if (icon == null) {
                val builder = ImageVectorBuilder("Filled.Close")
                val fill = SolidBrush(Colors.iconFill)
                val path = NodeBuffer(4)
                val nodes = path.nodes
                // The outline starts at (19, 6.41), and the lines that follow trace the twelve
                // corners of two crossed diagonal bars meeting around (12, 12), closed back to the
                // start.
                nodes.add(PathNode(19.0f, 6.41f))
                path.lineTo(17.59f, 5.0f)
                path.lineTo(12.0f, 10.59f)
                path.lineTo(6.41f, 5.0f)
                path.lineTo(5.0f, 6.41f)
                path.lineTo(10.59f, 12.0f)
                path.lineTo(5.0f, 17.59f)
                path.lineTo(6.41f, 19.0f)
                path.lineTo(12.0f, 13.41f)
                path.lineTo(17.59f, 19.0f)
                path.lineTo(19.0f, 17.59f)
                path.lineTo(13.41f, 12.0f)
                nodes.add(PathClose.INSTANCE)
                ImageVectorBuilder.addPath(builder, nodes, fill)
                icon = builder.build()
                // The field is set only after build returns, so a later call finds either null and
                // rebuilds, or a finished icon.
                com.bumptech.glide.b_2.a = icon
            }
            Icons.icon(icon!!, "Close", null, SheetColors.closeIconTint, composer, 3120, 4)
        }
    }
}
