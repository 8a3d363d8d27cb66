/*
 * Wires one StateHolder and the owner into the action, dispatch and mapping callbacks, then hands
 * them all to a PanelLoader.
 */
package app.blaze.flow

import input.PanelScope
import state.StateHolder
import actions.ActionFactory
import app.dispatch.DispatchAction
import androidx.compose.foundation.lazy.layout.z_2

// Builds the panel callbacks and runs the loader in a child scope.
internal suspend fun PanelScope.loadPanel(owner: PanelHost) {
    val stateHolder = StateHolder()
    val actionFactory = ActionFactory(3, owner, stateHolder)
    val dispatchAction = DispatchAction(26, stateHolder, owner)
    // Index 0 makes this lambda post a cancel event; index 1 makes it report whether to wait
    // rather than start.
    val cancelLambda = PanelLambda(owner, 0)
    val waitLambda = PanelLambda(owner, 1)
    val fnMapper = z_2(5, stateHolder, owner)
    Kd.F_2.g(
        PanelLoader(owner, this, actionFactory, dispatchAction, cancelLambda, waitLambda, fnMapper)
    )
}
