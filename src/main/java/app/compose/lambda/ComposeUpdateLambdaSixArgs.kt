/*
 * Holds six values, an owner and a flag word for replay with a composer. Because every field is a
 * val, the constructor used fixes once whether invoke calls owner or a_2.a.
 */
package app.compose.lambda

import androidx.compose.animation.a_2
import app.animation.EnterAnimation
import app.animation.ExitAnimation
import app.compose.Composer
import app.compose.ComposeUtils
import app.transition.VisibilityTransition
import app.ui.WidgetParams

// Mode 0 re-invokes the owner's six-argument body; mode 1 re-runs the animated enter/exit call.
internal class ComposeUpdateLambdaSixArgs : (Composer, Int) -> Unit {
    /**
     * The first constructor sets 0 and the second sets 1; any value other than 0 would also take
     * the a_2.a branch.
     */
    private val arity: Int
    private val owner: ComposeHost
    private val a1: Any?
    private val a2: Any?
    private val a3: Any?
    private val a4: Any?
    private val a5: Any?
    private val a6: Any?
    private val flags: Int

    constructor(
        owner: ComposeHost,
        a1: Any?,
        a2: Any?,
        a3: Any?,
        a4: Any?,
        a5: Any?,
        a6: Any?,
        flags: Int
    ) {
        arity = 0
        this.owner = owner
        this.a1 = a1
        this.a2 = a2
        this.a3 = a3
        this.a4 = a4
        this.a5 = a5
        this.a6 = a6
        this.flags = flags
    }

    /**
     * Arguments fill a1..a6 in order, with shouldDispose in a6 and owner held apart for the call.
     */
    constructor(
        transition: VisibilityTransition,
        visible: Function1<*, *>,
        params: WidgetParams,
        enter: EnterAnimation,
        exit: ExitAnimation,
        shouldDispose: Function2<*, *, *>,
        owner: ComposeHost,
        flags: Int
    ) {
        arity = 1
        this.a1 = transition
        this.a2 = visible
        this.a3 = params
        this.a4 = enter
        this.a5 = exit
        this.a6 = shouldDispose
        this.owner = owner
        this.flags = flags
    }

    override fun invoke(composer: Composer, force: Int) {
        if (arity == 0) {
            // Here bit 0 is set on the result of updateChangedFlags.
            owner.invoke(a1, a2, a3, a4, a5, a6, composer, ComposeUtils.updateChangedFlags(flags) or 1)
        } else {
            // Each cast restores a type that the second constructor required. Owner follows
            // shouldDispose, and flags get bit 0 before updateChangedFlags.
            a_2.a(
                a1 as VisibilityTransition,
                a2 as Function1<*, *>,
                a3 as WidgetParams,
                a4 as EnterAnimation,
                a5 as ExitAnimation,
                a6 as Function2<*, *, *>,
                owner,
                composer,
                ComposeUtils.updateChangedFlags(flags or 1)
            )
        }
    }
}
