/*
 * Applies selected states and style-driven custom images to the previous and next buttons of the
 * given controls binding. A null style, button entry or image reaches applyCustomImageStates as
 * null. resolveStyle is called once per button.
 */
package app.player2

import app.binding.PlayerControlsBinding
import styling.applyCustomImageStates

internal class SkipButtonsBinder(
    private val previousSelected: Boolean,
    private val owner: VideoPlayerViewHolder,
    private val nextSelected: Boolean
) : (PlayerControlsBinding) -> Unit {
    override fun invoke(b: PlayerControlsBinding) {
        val prevBtn = b.previousButton
        val nextBtn = b.nextButton
        prevBtn.isSelected = previousSelected
        prevBtn.applyCustomImageStates(owner.resolveStyle()?.buttons?.previous?.customImage)
        nextBtn.isSelected = nextSelected
        nextBtn.applyCustomImageStates(owner.resolveStyle()?.buttons?.next?.customImage)
    }
}
