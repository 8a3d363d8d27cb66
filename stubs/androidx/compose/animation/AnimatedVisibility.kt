// Stands in for Compose animation's AnimatedVisibility and fades (an AAR): no animation runs; the content
// runs while visible.
package androidx.compose.animation

import androidx.compose.animation.core.SpringSpec
import androidx.compose.ui.Modifier

data class EnterTransition(val spec: SpringSpec<Float>)

data class ExitTransition(val spec: SpringSpec<Float>)

fun fadeIn(animationSpec: SpringSpec<Float>): EnterTransition = EnterTransition(animationSpec)

fun fadeOut(animationSpec: SpringSpec<Float>): ExitTransition = ExitTransition(animationSpec)

fun AnimatedVisibility(visible: Boolean, modifier: Modifier, enter: EnterTransition, exit: ExitTransition, content: () -> Unit) {
    if (visible) content()
}
