/*
 * Hides the maximize button of the player controls binding; every value of type, including ones
 * above 2, does the same thing.
 */
package app.player2

import app.binding.PlayerControlsBinding
import app.ui.hide

class MaximizeButtonHider(
    private val binding: PlayerControlsBinding,
    private val type: Int
) : () -> Unit {

    override fun invoke() {
        when (type) {
            0 -> binding.blazeVideosMaximizeButton.hide()
            1 -> binding.blazeVideosMaximizeButton.hide()
            2 -> binding.blazeVideosMaximizeButton.hide()
            else -> binding.blazeVideosMaximizeButton.hide()
        }
    }
}
