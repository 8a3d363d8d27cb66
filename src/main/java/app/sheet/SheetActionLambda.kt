/*
 * A one-argument lambda whose behaviour is picked by kind. Each branch casts the captured first,
 * second and third values and the argument to its own types, so a wrong combination fails at a
 * cast on invoke. Branches handle sheet flings, several placement cases, stalled scroll
 * animations, channel failure, saveable registration, pre-draw listener removal, embedded view
 * drawing, focus filtering and layer properties.
 */
package app.sheet

import anchoring.AnchoredDragNode
import android.graphics.Canvas
import android.view.View
import android.view.ViewTreeObserver
import callbacks.FailureCallback
import channels.BufferedQueue
import channels.PollResults
import drawing.DrawingScope
import focusing.FocusTarget
import graphics.Canvases
import graphics.LayerSettings
import graphics.TransformPoint
import interop.FactoryViewHolder
import interop.ViewHolderBase
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import lists.PlacedItem
import nodes.MeasureNodeScope
import nodes.TreeNode
import offsets.InsetOffsetNode
import offsets.OffsetNode
import placement.PlaceableItem
import placement.Placement
import platform.ComposeHostView
import rounding.Rounding
import saving.RegistryDisposer
import saving.RegistryEntry
import saving.SaveableStates
import scopes.BoundScope
import scrolling.BringIntoViewNode
import scrolling.Direction
import scrolling.ScrollLogic
import scrolling.ScrollSession
import sizing.PreDrawWaiter
import sizing.ViewSizer
import state.DerivedValue
import state.ObservableValue
import state.ValueState
import support.ChannelOwner
import units.PixelDensity

class SheetActionLambda(val first: Any?, val kind: Int, val second: Any?, val third: Any?) : Lambda<Any?>(1), Function1<Any?, Any?> {

    /**
     * List-placement variant: kind 11 has no branch of its own, so invoke falls to the else branch
     * that places the items and then reads the state.
     */
    constructor(items: ArrayList<*>, pinned: PlacedItem?, flag: Boolean, state: DerivedValue<*>) : this(items, 11, pinned, state)

    override fun invoke(arg: Any?): Any? = when (kind) {
        // Fling: launches SheetFlingTask with the received velocity in the bound scope, and once
        // that job completes, including by cancellation, runs SheetCompletionAction with the third
        // value's action.
        0 -> {
            val velocity = (arg as Number).toFloat()
            val sheetState = second as SheetStateHolder
            (first as BoundScope).launch(block = SheetFlingTask(sheetState, velocity, null) as suspend CoroutineScope.() -> Unit)
                .invokeOnCompletion(SheetCompletionAction(sheetState, third as Function0<*>, 1) as (Throwable?) -> Unit)
            Unit
        }
        9 -> {
            val lp = second as PlaceableItem
            val density = arg as Placement
            val insets: PixelDensity = third as MeasureNodeScope
            val node = first as OffsetNode
            // rtlAware selects placeRelative over place; both offsets are rounded to whole pixels
            // through the measure scope before placing.
            if (node.rtlAware) Placement.placeRelative(density, lp, insets.roundToPixels(node.x), insets.roundToPixels(node.y))
            else Placement.place(density, lp, insets.roundToPixels(node.x), insets.roundToPixels(node.y))
            Unit
        }
        10 -> {
            val lp = second as PlaceableItem
            val density = arg as Placement
            val insets: PixelDensity = third as MeasureNodeScope
            val node = first as InsetOffsetNode
            if (node.rtlAware) Placement.placeRelative(density, lp, insets.roundToPixels(node.x), insets.roundToPixels(node.y))
            else Placement.place(density, lp, insets.roundToPixels(node.x), insets.roundToPixels(node.y))
            Unit
        }
        // Scroll step: the delta is negated unless reverseDirection is set, then dispatched
        // through the session's scroll logic. The consumed amount is multiplied by the same sign
        // to get back to the delta's direction.
        8 -> {
            val delta = (arg as Number).toFloat()
            val state = first as BringIntoViewNode
            val start = state.reverseDirection
            val sign = if (start) 1f else -1f
            val scaled = sign * delta
            val logic = state.scrollLogic
            val session = third as ScrollSession
            val coerced = logic.maybeReverse(logic.toPackedOffset(scaled))
            val sessionLogic = session.logic
            val consumed = logic.axisValue(logic.maybeReverse(ScrollLogic.dispatchScroll(sessionLogic, sessionLogic.scrollScope, coerced, 1))) * sign
            // Comparing magnitudes works in both directions: delta 10 with 4 consumed cancels the
            // job held in second, while 10 consumed lets it continue.
            if (Math.abs(consumed) < Math.abs(delta)) {
                (second as Job).cancel(CancellationException("Scroll animation cancelled because scroll was not consumed ($consumed < $delta)", null))
            }
            Unit
        }
        // Failure path: the callback sees the error first, then the channel is closed with the
        // same cause before its leftovers are drained.
        6 -> {
            val t = arg as Throwable
            (first as FailureCallback).invoke(t)
            val delegate = (second as ChannelOwner).channel as BufferedQueue
            delegate.closeOrCancel(false, t)
            // hand every element still queued to the handler together with the cause
            while (true) {
                val token = PollResults.valueOrNull(delegate.tryPoll()) ?: break
                (third as (Any?, Any?) -> Any?).invoke(token, t)
            }
            Unit
        }
        1 -> {
            val scope = arg as Placement
            val node = second as AnchoredDragNode
            // During lookahead the offset is the anchor position of the target value, so layout
            // sees where dragging will settle; otherwise it is the current offset.
            val w = if ((first as MeasureNodeScope).isLookingAhead()) {
                node.state.anchors().positionOf((node.state.targetValueState as ObservableValue<*>).value)
            } else {
                node.state.requireOffset()
            }
            val orientation = node.orientation
            // Only the axis matching the orientation gets the offset: a Vertical node with offset
            // 120 is placed at x 0 and y 120 after rounding.
            val dx = if (orientation == Direction.Horizontal) w else 0f
            val dy = if (orientation != Direction.Vertical) 0f else w
            Placement.place(scope, third as PlaceableItem, Rounding.round(dx), Rounding.round(dy))
            Unit
        }
        3 -> {
            val result = third as RegistryEntry
            val id = first as SaveableStates
            val registries = id.registries
            val slot = second
            // The duplicate check runs before any change, so a repeated key throws
            // IllegalArgumentException and leaves savedStates and registries as they were.
            require(!registries.containsKey(slot)) { "Key $slot was used multiple times " }
            id.savedStates.remove(slot)
            registries[slot] = result
            RegistryDisposer(result, id, slot)
        }
        4 -> {
            val owner = first as ViewSizer
            val observer = second as ViewTreeObserver
            val listener = third as PreDrawWaiter
            // A ViewTreeObserver that has died throws if used, so a dead captured observer is
            // replaced by the view's current one.
            if (observer.isAlive) observer.removeOnPreDrawListener(listener)
            else owner.view.viewTreeObserver.removeOnPreDrawListener(listener)
            Unit
        }
        // Draws the embedded view into the draw scope's native canvas only when it is not GONE and
        // the tree node's owner is a ComposeHostView.
        2 -> {
            val density = arg as DrawingScope
            val view: ViewHolderBase = first as FactoryViewHolder
            val deep = second as TreeNode
            val recordDeep: View = third as FactoryViewHolder
            val target = density.drawContext().canvas()
            if (view.view.visibility != View.GONE) {
                view.isDrawing = true
                val host = deep.owner as? ComposeHostView
                if (host != null) {
                    val canvas: Canvas = Canvases.nativeCanvas(target)
                    host.`getAndroidViewsHandler$ui_release`()
                    recordDeep.draw(canvas)
                }
                view.isDrawing = false
            }
            Unit
        }
        5 -> {
            val result = arg as FocusTarget
            // A result equal to first yields false without consulting third; one equal to the d
            // field of second throws; any other result is passed to third, whose Boolean becomes
            // the answer.
            if (result == first as FocusTarget?) {
                false
            } else {
                if (result == (second as androidx.compose.ui.focus.a_2).d) {
                    throw IllegalStateException("Focus search landed at the root.")
                }
                (third as (Any?) -> Any?).invoke(result) as Boolean
            }
        }
        7 -> {
            // Absent states fall back to neutral values: alpha 1, scale 1 on both axes, and
            // TransformPoint.DEFAULT_PACKED as origin.
            val layer = arg as LayerSettings
            val scale = second as ValueState<*>?
            val alpha = first as ValueState<*>?
            layer.setAlpha(if (alpha != null) (alpha.value as Number).toFloat() else 1f)
            layer.setScaleX(if (scale != null) (scale.value as Number).toFloat() else 1f)
            layer.setScaleY(if (scale != null) (scale.value as Number).toFloat() else 1f)
            val origin = third as ValueState<*>?
            val packedOrigin = if (origin != null) {
                (origin.value as TransformPoint).packedValue
            } else {
                TransformPoint.DEFAULT_PACKED
            }
            layer.setTransformOrigin(packedOrigin)
            Unit
        }
        else -> {
            val canvas = arg as Placement
            val stack = first as ArrayList<*>
            val root = second as PlacedItem?
            for (i in 0 until stack.size) {
                val layer = stack[i] as PlacedItem
                if (layer !== root) layer.place(canvas)
            }
            // root is placed after all the rest; a null root is skipped.
            root?.place(canvas)
            (third as DerivedValue<*>).value
            Unit
        }
    }
}
