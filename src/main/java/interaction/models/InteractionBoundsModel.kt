/*
 * Pairs a placement with a size, and toString prints each nested model's own text.
 */
package interaction.models

data class InteractionBoundsModel(
    val position: InteractionPositionModel,
    val size: InteractionSizeModel,
) {
    override fun toString(): String = "InteractionBounds(position=$position, size=$size)"
}
