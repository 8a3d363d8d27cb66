/*
 * A no-argument lambda that, depending on kind, runs one of many unrelated callbacks over the
 * captured first and second values. These cover detaching listeners, refreshing accessibility data
 * after a scroll, removing an embedded view, dispatching a key, placing a node, offering to a
 * queue, resolving preference and cache locations, recording hash set elements, snapping anchored
 * state and letting the sheet settle. The captures must match the kind's casts. Several branches
 * return values, such as a data store file, shared preferences, a cache directory or true.
 */
package app.sheet

import anchoring.AnchoredDragScope
import android.content.Context
import android.graphics.Rect
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.ParcelableSnapshotMutableFloatState
import channels.SendQueue
import files.StoreFiles
import hashing.HashedSet
import hashing.MutableHashedSet
import interop.FactoryViewHolder
import interop.ViewHolderBase
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.launch
import listening.ChangeListener
import listening.ListenerRegistration
import nodes.CallbackNodeHolder
import nodes.CoordinatesView
import nodes.MeasureNodeScope
import nodes.NodeLookup
import nodes.PlaceableDelegate
import nodes.PlacementRequest
import nodes.TreeNode
import observing.LifecycleCallback
import placement.PlaceableItem
import placement.Placement
import platform.AccessibilityBridge
import platform.AttachListener
import platform.ComposeContainer
import platform.ComposeHostView
import platform.NodeEntry
import platform.ScrollObservation
import prefs.PreferenceStoreSpec
import reporting.ReportingSetup
import scopes.BoundScope
import state.ChangeRecorder
import state.RecordingComposition
import support.AnchoredState
import units.IntPositions

class SheetCallbackAction(
    val kind: Int,
    val first: Any?,
    val second: Any?
) : Lambda<Any?>(0), Function0<Any?> {
    override fun invoke(): Any? = when (kind) {
        13 -> {
            (first as androidx.lifecycle.r_2).c(second as LifecycleCallback)
            Unit
        }
        12 -> {
            (first as ComposeContainer).removeOnAttachStateChangeListener(second as AttachListener)
            Unit
        }
        // Compares the scroll ranges' current values with those recorded last time; only a change
        // updates the focused node's screen bounds, invalidates the view and stores the ranges for
        // this node before reporting its subtree as changed.
        11 -> {
            val bridge = second as AccessibilityBridge
            val observation = first as ScrollObservation
            val horizontal = observation.horizontalRange
            val vertical = observation.verticalRange
            val oldHorizontal = observation.horizontalValue
            val oldVertical = observation.verticalValue
            // A missing range or an unrecorded old value counts as no movement; with old vertical
            // 100 and the provider now giving 140, dy is 40.
            val dx = if (horizontal != null && oldHorizontal != null) (horizontal.valueProvider.invoke() as Number).toFloat() - oldHorizontal else 0f
            val dy = if (vertical != null && oldVertical != null) (vertical.valueProvider.invoke() as Number).toFloat() - oldVertical else 0f
            if (dx != 0f || dy != 0f) {
                val virtualId = bridge.toVirtualId(observation.nodeId)
                val focused = bridge.currentNodes().get(bridge.focusedVirtualId) as NodeEntry?
                if (focused != null) {
                    // An IllegalStateException while updating the focused bounds is swallowed so
                    // the invalidate and range updates still run.
                    try {
                        val info = bridge.focusedNodeInfo
                        if (info != null) {
                            val rect: Rect = bridge.boundsInScreen(focused)
                            info.platformInfo.setBoundsInScreen(rect)
                        }
                    } catch (e: IllegalStateException) {
                        // a failure to update the focused node's bounds is ignored
                    }
                }
                bridge.view.invalidate()
                val entry = bridge.currentNodes().get(virtualId) as NodeEntry?
                if (entry != null) {
                    val node = entry.node
                    if (node != null) {
                        val layoutNode = node.layoutNode
                        if (layoutNode != null) {
                            if (horizontal != null) {
                                bridge.horizontalRanges.put(virtualId, horizontal)
                            }
                            if (vertical != null) {
                                bridge.verticalRanges.put(virtualId, vertical)
                            }
                            bridge.notifySubtreeChanged(layoutNode)
                        }
                    }
                }
            }
            // Current values are recorded whether or not a change was seen, so the next call
            // measures movement from here.
            if (horizontal != null) {
                observation.horizontalValue = horizontal.valueProvider.invoke() as Float?
            }
            if (vertical != null) {
                observation.verticalValue = vertical.valueProvider.invoke() as Float?
            }
            Unit
        }
        // Detaches an embedded holder without requesting layout, then clears both lookup maps,
        // using the node returned from holderToLayoutNode to clear layoutNodeToHolder.
        10 -> {
            val host = first as ComposeHostView
            val group: ViewGroup = host.`getAndroidViewsHandler$ui_release`()
            val holder = second as FactoryViewHolder
            group.removeViewInLayout(holder)
            val layoutNodeToHolder: HashMap<TreeNode, ViewHolderBase> =
                host.`getAndroidViewsHandler$ui_release`().layoutNodeToHolder
            val removed = host.`getAndroidViewsHandler$ui_release`().holderToLayoutNode.remove(holder)
            (layoutNodeToHolder as MutableMap<Any?, Any?>).remove(removed)
            holder.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_AUTO
            Unit
        }
        9 -> ComposeHostView.dispatchKey(first as ComposeHostView, second as KeyEvent)
        8 -> {
            // Runs the node's placed callback, when one exists, with a CoordinatesView over the
            // measure scope.
            val callback = (first as CallbackNodeHolder).node.placedCallback()
            if (callback != null) {
                callback.invoke(CoordinatesView(second as MeasureNodeScope))
            }
            Unit
        }
        7 -> {
            val delegate = first as PlaceableDelegate
            val measureScope = delegate.coordinator().measureScope
            // The coordinator's measure scope supplies the placement scope; without one the
            // owner's scope is used.
            val scope = measureScope?.placementScope
                ?: (NodeLookup.requireOwner(delegate.layoutNode) as ComposeHostView).placementScope
            val request = second as PlacementRequest
            val layerBlock = request.layerBlock
            // Both paths place at the requested position plus the placeable's correction, with the
            // requested z-index; they differ only in passing the layer block or null.
            if (layerBlock == null) {
                val placeable: PlaceableItem = delegate.coordinator()
                val position = request.position
                val zIndex = request.zIndex
                Placement.beginPlacing(scope, placeable)
                placeable.placeAt(IntPositions.plus(position, placeable.correction), zIndex, null)
            } else {
                val placeable: PlaceableItem = delegate.coordinator()
                val position = request.position
                val zIndex = request.zIndex
                Placement.beginPlacing(scope, placeable)
                placeable.placeAt(IntPositions.plus(position, placeable.correction), zIndex, layerBlock)
            }
            Unit
        }
        6 -> {
            (first as SendQueue).offer(second as Float?)
            Unit
        }
        5 -> {
            val context = first as Context
            val name = (second as PreferenceStoreSpec).name
            // The file name is the store name plus .preferences_pb, so name settings gives
            // settings.preferences_pb.
            StoreFiles.dataStoreFile(context, "$name.preferences_pb")
        }
        4 -> (first as Context).getSharedPreferences(second as String, Context.MODE_PRIVATE)
        // Casts the reporting component to w_2, then returns the context's cache directory.
        3 -> {
            (first as ReportingSetup).component as com.bugsnag.android.w_2
            (second as Context).cacheDir
        }
        // Records every element of the hash set in the composition by walking its metadata, where
        // each Long holds eight one-byte slot markers.
        2 -> {
            val set: HashedSet<*> = first as MutableHashedSet<*>
            val recorder = second as ChangeRecorder
            val elements = set.elements
            val metadata = set.metadata
            val lastIndex = metadata.size - 2
            // walk every occupied slot of the hash set's metadata groups
            if (lastIndex >= 0) {
                var i = 0
                while (true) {
                    var slot = metadata[i]
                    // Groups failing this mask test hold no occupied slot and are skipped whole.
                    if ((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L != -0x7f7f7f7f7f7f7f80L) {
                        // count is 8 before lastIndex and 7 at lastIndex, where the inverted
                        // difference turns negative; with metadata size 3, lastIndex is 1, group 0
                        // reads eight bytes and group 1 seven.
                        val count = 8 - ((i - lastIndex).inv() ushr 31)
                        for (j in 0 until count) {
                            // A marker below 128 means an occupied slot, whose element sits at
                            // index i * 8 + j.
                            if ((slot and 0xffL) < 128L) {
                                val element = elements[(i shl 3) + j]
                                (recorder as RecordingComposition).record(element)
                            }
                            slot = slot shr 8
                        }
                        if (count != 8) {
                            break
                        }
                    }
                    if (i == lastIndex) {
                        break
                    }
                    i++
                }
            }
            Unit
        }
        1 -> {
            // Snaps to target: if the anchors give a position, offset moves there, velocity
            // becomes 0 and the drag target is cleared; a NaN position leaves these alone, but the
            // current value still becomes target.
            val state = first as AnchoredState
            val dragScope = state.dragScope as AnchoredDragScope
            val target = second
            val position = state.anchors().positionOf(target)
            if (!position.isNaN()) {
                val owner = dragScope.state
                (owner.offsetState as ParcelableSnapshotMutableFloatState).floatValue = position
                (owner.velocityState as ParcelableSnapshotMutableFloatState).floatValue = 0f
                state.updateDragTarget(null)
            }
            state.updateCurrentValue(target)
            Unit
        }
        0 -> {
            // Lets the sheet settle only when confirmValueChange accepts PartiallyExpanded; the
            // action reports true either way.
            val sheetState = first as SheetStateHolder
            if ((sheetState.anchoredState.confirmValueChange as (Any?) -> Any?).invoke(SheetPosition.PartiallyExpanded) as Boolean) {
                (second as BoundScope).launch { settleSheet(sheetState) }
            }
            true
        }
        else -> {
            // Holding the tracker lock makes removal and the emptiness check one step, so tracking
            // stops only when this removal leaves no listeners; removing an absent listener
            // changes nothing.
            val tracker = (first as ListenerRegistration).tracker
            val listener = second as ChangeListener
            synchronized(tracker.lock) {
                if (tracker.listeners.remove(listener) && tracker.listeners.isEmpty()) {
                    tracker.stopTracking()
                }
            }
            Unit
        }
    }
}
