package app.graphics2

import drawing.DrawScope
import graphics.Colors
import kotlin.jvm.internal.Lambda

// kind selects the draw block: 0 draws nothing, any other value fills a rect
class DrawLambda(arity: Int, @JvmField val kind: Int) : Lambda<Unit>(arity), (DrawScope) -> Unit {
    override fun invoke(p1: DrawScope) {
        when (kind) {
            0 -> {
            }
            else -> DrawScope.drawRect(p1, Colors.defaultFill, 0L, 0.0f, 126)
        }
    }

    companion object {
        /**
         * Shared instances. Arity 1 matches the single DrawScope argument.
         */
        @JvmField val NO_OP = DrawLambda(1, 0)

        @JvmField val FILL_RECT = DrawLambda(1, 1)
    }
}
