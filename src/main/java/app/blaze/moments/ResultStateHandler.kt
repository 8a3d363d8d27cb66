/*
 * Dispatches each PlayerState emitted to it. Only ReadyToPrepareUI acts, by handing its playable
 * to the fragment.
 */
package app.blaze.moments

import playback.PlayerState
import kotlinx.coroutines.flow.FlowCollector

class ResultStateHandler(
    private val fragment: MomentsFragment
) : FlowCollector<PlayerState> {

    override suspend fun emit(result: PlayerState) {
        when (result) {
            is PlayerState.Initial,
            is PlayerState.ReadyToPlay -> {
                // Unit makes Initial and ReadyToPlay explicit no-ops, so the when still names
                // every handled state.
                Unit
            }

            is PlayerState.ReadyToPrepareUI -> {
                fragment.handlePlayable(
                    result.playable
                )
            }
        }
    }
}
