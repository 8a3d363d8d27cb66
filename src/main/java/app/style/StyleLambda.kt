package app.style

import kotlin.jvm.internal.Lambda

/**
 * Lambda arity 0 matches the no-argument invoke.
 */
class StyleLambda(val brush: Brush, val kind: Int) : Lambda<Any>(0), () -> Any {
    // Kind 0 yields the alpha, any other kind the style itself.
    override fun invoke(): Any = when (kind) {
        0 -> brush.alpha
        else -> brush
    }
}
