/*
 * Shows or hides the overlay that blocks user interaction, following each InteractionState emitted
 * to it.
 */
package app.blaze.moments

import android.view.View
import kotlinx.coroutines.flow.FlowCollector
import listeners.InteractionClickListener
import state.InteractionAllowed
import state.InteractionBlocked
import state.InteractionState

class InteractionStateCollector(
    private val fragment: MomentsFragment
) : FlowCollector<InteractionState> {

    override suspend fun emit(
        value: InteractionState
    ) {
        when(value) {
            // Blocked makes the overlay visible and gives it a click listener, which makes the
            // overlay clickable so it takes taps instead of the views beneath it.
            InteractionBlocked -> {
                fragment.binding.blazeMomentsBlockUserInteraction.visibility =
                    View.VISIBLE

                fragment.binding
                    .blazeMomentsBlockUserInteraction
                    .setOnClickListener(
                        InteractionClickListener(1)
                    )
            }

            // Allowed uses GONE, which also removes the overlay from layout; the listener set
            // earlier stays attached but a gone view receives no touches.
            InteractionAllowed -> {
                fragment.binding.blazeMomentsBlockUserInteraction.visibility =
                    View.GONE
            }
        }
    }
}
