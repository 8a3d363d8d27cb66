/*
 * Draws a scroll indicator for a list: a rounded track holding an inner bar whose length follows
 * the share of the content that fits in the viewport and whose position follows a derived offset.
 * The list layout info is read through a remembered derived state. Nothing is emitted when the
 * list is empty or every item is visible. Otherwise the track is emitted as a layout node whose
 * start, setup and closing calls must stay paired, and the bar is composed inside it before the
 * node is closed.
 */
package app.sheet2

import app.actions.StateLambda
import app.animation.AnimatedScope
import app.contract.ColorFilter
import app.contract.Colors
import app.density.Density
import app.draw.Clips
import app.geometry.Sizes
import app.layout.Panels
import app.lists.ListLayoutInfo
import app.lists.ListState
import app.lists.MeasuredItem
import app.node.NodeOps
import app.platform.UiLocals
import app.ranges.Ranges
import app.runtime.ComposeOps
import app.runtime.Composer
import app.runtime.ComposerImpl
import app.runtime.Composers
import app.runtime.ValueState
import app.shape.Shape
import app.ui.Alignments
import app.ui.Modifier
import app.ui.ModifierRoot
import app.ui.Modifiers
import app.util.Outlined

class AnimatedPreviewContent(
    val listState: ListState,
    val modifier: Modifier
) : (AnimatedScope, Composer, Int) -> Unit {

    override fun invoke(scope: AnimatedScope, composer: Composer, changed: Int) {
        val impl = composer as ComposerImpl
        impl.startReplaceGroup(-2122880313)
        // The derived state over listState is created on the first composition only and reused
        // afterwards, since no input is compared before reusing it.
        var layoutInfoState = impl.rememberedValue()
        if (layoutInfoState === Composers.EMPTY) {
            layoutInfoState = ComposeOps.derivedStateOf(StateLambda(listState, 3))
            impl.updateRememberedValue(layoutInfoState)
        }
        val layoutInfo = layoutInfoState as ValueState
        impl.end(false)
        // The total count, the visible items and the measure result are each read from the same
        // derived state's current value.
        val totalCount = (layoutInfo.value as ListLayoutInfo).totalCount
        val visibleCount = (layoutInfo.value as ListLayoutInfo).visibleItems.size
        // Only drawn while not every item is visible
        if (totalCount > 0 && visibleCount < totalCount) {
            val measureResult = (layoutInfo.value as ListLayoutInfo).measureResult
            // The packed size is masked to its low 32 bits, and that part is used as the viewport
            // extent in pixels.
            val viewportSize = (Sizes.size(measureResult.width, measureResult.height) and 0xffffffffL).toInt()
            val first = listState.layoutInfo().visibleItems.firstOrNull()
            // Content extent is estimated as the first visible item's size times the item count;
            // with no visible item a size of 1 is used, so contentSize equals totalCount.
            val contentSize = (if (first != null) (first as MeasuredItem).size else 1) * totalCount
            val viewport = viewportSize.toFloat()
            // Example: a viewport of 800, an item size of 100 and 20 items give 2000 and a
            // fraction of 0.4; with 100 items the raw 0.08 is raised to the 0.1 floor.
            val fraction = Ranges.clamp(viewport / contentSize, 0.1f, 1.0f)
            impl.startReplaceGroup(-2122862346)
            // The non-short-circuit or makes every changed call run on each pass, so the same
            // comparisons happen in the same order every time.
            val invalid = impl.changed(contentSize) or impl.changed(viewportSize) or impl.changed(totalCount)
            var offsetState = impl.rememberedValue()
            // Created again whenever contentSize, viewportSize or totalCount changes.
            if (invalid || offsetState === Composers.EMPTY) {
                offsetState = ComposeOps.derivedStateOf(DataHolder(listState, contentSize, viewportSize, totalCount))
                impl.updateRememberedValue(offsetState)
            }
            val offset = offsetState as ValueState
            impl.end(false)
            val padding = 4f
            val track = androidx.compose.foundation.layout.c_2.a(
                androidx.compose.foundation.layout.c_2.f(modifier, padding),
                1.0f
            )
            val radius = 8f
            val clipped = Clips.clip(track, Shape.roundedCorners(radius))
            val background = Colors.surface
            val shape = ColorFilter.defaultShape
            val styled = androidx.compose.foundation.a_2.a(clipped, background, shape)
            val policy = Panels.boxPolicy(Alignments.BOX_CONTENT, false)
            val keyHash = impl.compositeKeyHash
            val locals = impl.currentLocals()
            val materialized = Modifiers.materialize(impl, styled)
            // A new node is created only while inserting, otherwise the existing one is reused;
            // the updates below then apply measure policy, locals, key hash and modifier, and
            // end(true) closes the node.
            impl.startReusableNode()
            if (impl.inserting) {
                impl.createNode(NodeOps.CONSTRUCTOR)
            } else {
                impl.useNode()
            }
            ComposeOps.update(impl, policy, NodeOps.SET_MEASURE_POLICY)
            ComposeOps.update(impl, locals, NodeOps.SET_LOCALS)
            // The key hash is written on insertion or when the remembered value differs, so an
            // unchanged hash is not written again.
            if (impl.inserting || impl.rememberedValue() != keyHash) {
                Outlined.setKeyHash(keyHash, impl, keyHash, NodeOps.SET_KEY_HASH)
            }
            ComposeOps.update(impl, materialized, NodeOps.SET_MODIFIER)
            // Inner bar scaled by the visible fraction and shifted by the remembered offset
            val density = impl.consume(UiLocals.LOCAL_DENSITY) as Density
            // The shift is (1 - fraction) * offset * viewport pixels, converted to dp: with
            // fraction 0.4, viewport 800 and an offset value of 0.5 it is 0.6 * 0.5 * 800 = 240
            // pixels, and a bar at fraction 1 is never shifted.
            Panels.AnimatedPanel(
                androidx.compose.foundation.a_2.a(
                    Clips.clip(
                        androidx.compose.foundation.layout.b_2.a(
                            androidx.compose.foundation.layout.c_2.a(
                                androidx.compose.foundation.layout.c_2.f(ModifierRoot.EMPTY, padding),
                                fraction
                            ),
                            density.toDp((1 - fraction) * (offset.value as Number).toFloat() * viewport)
                        ),
                        Shape.roundedCorners(radius)
                    ),
                    SheetColors.indicatorColor,
                    shape
                ),
                impl,
                0
            )
            // Closes the node opened by startReusableNode; it runs only inside the branch that
            // opened it.
            impl.end(true)
        }
    }
}
