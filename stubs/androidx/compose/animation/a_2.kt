// Stands in for Compose animation's compiled AnimatedVisibility over a transition (renamed): the content runs
// while the transition's current state is visible; no animation runs.
package androidx.compose.animation

import androidx.compose.animation.core.Transition
import androidx.compose.ui.Modifier
import app.animation.AnimatedScope
import app.compose.Composer
import app.compose.lambda.ComposeHost

@Suppress("UNCHECKED_CAST", "ClassName")
object a_2 {
    /** AnimatedVisibility(transition, visible, modifier, enter, exit, content). */
    fun c(transition: Transition<*>, visible: Function1<*, *>, modifier: Modifier, enter: EnterTransition, exit: ExitTransition,
          content: ComposeHost, composer: Composer, changed: Int) {
        if ((visible as (Any?) -> Boolean)(transition.currentState)) content.call(object : AnimatedScope {}, composer, changed)
    }

    /** The enter/exit body, which also asks shouldDispose; while visible it runs the content. */
    fun a(transition: Transition<*>, visible: Function1<*, *>, modifier: Modifier, enter: EnterTransition, exit: ExitTransition,
          shouldDispose: Function2<*, *, *>, content: ComposeHost, composer: Composer, changed: Int) =
        c(transition, visible, modifier, enter, exit, content, composer, changed)
}
