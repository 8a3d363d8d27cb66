/*
 * Packs many unrelated one-argument callbacks into a single Function1 class: each instance holds a
 * captured target and a fixed case number, and invoke casts the input and target to whatever that
 * case expects before acting. The same target can be wrapped several times with different case
 * numbers, and case 13 wraps its own target again to walk up a tree. Most cases cast with as, so a
 * mismatched target or input fails with ClassCastException only when invoke runs. Side-effect
 * cases return Unit; the others return a boolean, a comparison result, a new object or a string.
 */
package app.dispatch

import android.adservices.measurement.MeasurementManager
import android.content.Context
import M0.b_2
import Kd.C_2
import app.cache.CacheHolder
import app.core.Bucket
import app.core.Node
import app.core.Sink
import app.core.Tree
import app.events.Dispatcher
import app.events.Listener
import app.filter.FilterHolder
import app.flow.FileFlow
import app.flow.FlowError
import app.flow.FlowHolder
import app.flow.FlowResource
import app.gesture.GestureHandler
import app.gesture.GestureState
import app.gesture.GestureTracker
import app.input.InputEvent
import app.layout.Measurer
import app.layout.TraversalAction
import app.measure.FloatProvider
import app.memo.CacheKey
import app.memo.CacheRef
import app.memo.CacheRegistry
import app.memo.CacheStore
import app.memo.LoadRequest
import app.panel.PanelBrush
import app.panel.PanelHost
import app.panel.PanelMath
import app.panel.PanelStyle
import app.sheet.SheetLambda
import app.sheet.SheetUtils
import app.state.StateSnapshot
import app.stream.StreamSink
import app.tree.TreeNode
import app.tree.TreeVisitor
import app.util.KeyValuePair
import app.view.FrameDispatcher
import app.view.FrameTicker
import app.view.LazyScope
import app.view.ViewOwner
import app.view.ViewUtils
import app.math.Clamp
import androidx.compose.foundation.lazy.layout.F_2
import androidx.compose.foundation.lazy.layout.t_2
import androidx.work.m_2
import app.futures.FutureSink
import bridge.measurement.MeasurementBridge
import com.bugsnag.android.BugsnagReactNativePlugin
import com.bugsnag.android.E
import com.bugsnag.android.g0_2
import com.bugsnag.android.y0_2
import java.io.File
import java.io.IOException
import java.util.concurrent.CancellationException

// Function object shared by several small callbacks; invoke dispatches on caseId.
class DispatchLambda(val target: Any?, val caseId: Int) : Function1<Any?, Any?> {
    override operator fun invoke(input: Any?): Any? {
        when (caseId) {
            // Copies the request with its first field cleared to null and every other field kept,
            // then returns the value of the runner's result.
            0 -> { val req = input as PlayerRequest; return (target as PlayerRunner).process(PlayerRequest(null, req.mode, req.index, req.count, req.payload)).value }
            // The ratio falls back to 1 when contentH is zero, which avoids a float division by
            // zero; for example, 300 over 150 sets scaleY to 2.
            1 -> { val host = input as PanelHost; val floatValue = ((target as FloatProvider).current() as Number).toFloat(); val viewportW = SheetUtils.viewportWidth(host, floatValue); val contentH = SheetUtils.contentHeight(host, floatValue); val ratio = if (contentH == 0f) 1f else viewportW / contentH; host.setScaleY(ratio); host.setRotation(SheetUtils.defaultRotation); return Unit }
            2 -> { (input as Number).toFloat(); return (target as b_2).Q(56) }
            3 -> { val error = input as Throwable; val choreographer = FrameDispatcher.choreographer; choreographer.removeFrameCallback((target as FrameTicker)); return Unit }
            4 -> { val value = input; ((target as ViewOwner) as ViewUtils).deliver(value); return Unit }
            // Only LoadRequest inputs get priority 4, but every input, of any type, is still added
            // to the sink.
            5 -> { val req = input as? LoadRequest; if (req != null) req.setPriority(4); (target as Sink).add(input); return Unit }
            6 -> { val c = input as b_2; (target as Measurer).measure(c); return Unit }
            7 -> { val e = input as IOException; (target as StreamSink).closed = true; return Unit }
            // With no filter set, every value passes as true.
            8 -> { val value = input; return (target as FilterHolder).filter?.accept(value) ?: true }
            // Fans the value out to each listener in list order.
            9 -> { val value = input; for (l in target as List<Function1<Any?, Unit>>) l(value); return Unit }
            // The id is taken and incremented under the registry lock, so concurrent calls get
            // distinct sequential ids.
            10 -> { val key = input as CacheKey; val c = target as Function1<Any?, Any?>; var tableIndex = 0; synchronized(CacheRegistry.lock) { tableIndex = CacheRegistry.nextId++ }; return CacheRef(tableIndex, key, c) }
            // Creates the bucket lazily and registers it in the map under the entry's key, so
            // later stores for that key reuse it.
            11 -> { val value = input; val store = target as CacheStore; synchronized(store.lock) { val key = store.entry!!.key!!; val index = store.entry!!.index; var bucket = store.entry!!.bucket; if (bucket == null) { bucket = Bucket(); store.entry!!.bucket = bucket; store.entry!!.map.put(key, bucket) }; store.entry!!.store(value, index, key, bucket) }; return Unit }
            // Each listener receives the event together with its own key.
            12 -> { val event = input; for (listener in (target as Dispatcher).listeners as ArrayList<Listener>) { listener.handler.handle(event, listener.key) }; return Unit }
            // Detached nodes skip their subtree. Otherwise the visitor is rebuilt as case 13 and
            // applied to the parent first, and the parent is posted only when that visit says to
            // continue. The node's parent and owner links are then cleared.
            13 -> { val tn = input as TreeNode; var action = TraversalAction.ContinueTraversal; if (!tn.node.attached) { action = TraversalAction.SkipSubtreeAndContinueTraversal } else { val p = tn.parent; if (p != null) { val visit = DispatchLambda((target as TreeVisitor), 13); val res = visit(p); if (res == TraversalAction.ContinueTraversal) { CacheHolder.postTo(p, visit) } }; tn.parent = null; tn.owner = null }; return action }
            14 -> { val key = input as Any; return Clamp.contains((key as KeyValuePair<String, *>).key, target) }
            15 -> { val ctx = input as Context; val c = target as Context; val measurementManager = MeasurementManager.get(c); return MeasurementBridge(measurementManager) }
            16 -> { val scope = input as LazyScope; return SheetLambda((target as t_2), 1) }
            17 -> { val scope = input as LazyScope; return SheetLambda((target as F_2), 3) }
            // A null throwable means normal completion, and require throws if the future is not
            // done yet. A CancellationException cancels the future; any other error fails it with
            // its cause, or with the throwable itself when there is no cause.
            18 -> { val t = input as Throwable?; val future = target as m_2; if (t == null) { require(future.a.isDone()) } else { if (t is CancellationException) { future.a.cancel(true) } else { (future.a as FutureSink).fail(t.cause ?: t) } }; return Unit }
            // Scale, alpha and rotation are always set, while the other properties are written
            // only when they change, each setting its own dirty bit. For example, changing only
            // translationY and color1 adds 2048 or 64, which is 2112, to flags.
            19 -> { val host = input as PanelHost; val style = target as PanelStyle; host.setScaleX(style.scaleX); host.setScaleY(style.scaleY); host.setAlpha(style.alpha); val newTx = style.translationX; if (host.translationX != newTx) { host.flags = host.flags or 32; host.translationX = newTx }; val newTy = style.translationY; if (host.translationY != newTy) { host.flags = host.flags or 2048; host.translationY = newTy }; host.setRotation(style.rotation); val brush = style.brush; if (host.brush != brush) { host.flags = host.flags or 8192; host.brush = brush }; val clipped = style.clipped; if (host.clipped != clipped) { host.flags = host.flags or 16384; host.clipped = clipped }; val shader: PanelBrush? = null; if (shader != null) { host.flags = host.flags or 131072 }; val color1 = style.color1; if (!PanelMath.sameValue(host.color1, color1)) { host.flags = host.flags or 64; host.color1 = color1 }; val color2 = style.color2; if (!PanelMath.sameValue(host.color2, color2)) { host.flags = host.flags or 128; host.color2 = color2 }; return Unit }
            // The event is forwarded only when a JS callback is registered.
            20 -> { val event = input as y0_2; val cb = (target as BugsnagReactNativePlugin).jsCallback; if (cb != null) { cb(event) }; return Unit }
            21 -> { val file = input as File; return E.q(file, (target as g0_2).g).d == "startupcrash" }
            // Orders two threads by id, giving a negative, zero or positive result.
            22 -> { val th = input as Thread; return th.id.compareTo((target as Thread).id) }
            23 -> { val event = input as InputEvent; (target as GestureHandler).onGesture(event); return Unit }
            // Records the state first, then notifies the listener if one is set.
            24 -> { val state = input as GestureState; val tracker = target as GestureTracker; tracker.record(state); tracker.listener?.invoke(state); return Unit }
            // Resumes the waiting continuation at most once, then clears it so a later failure
            // finds nothing to resume.
            25 -> { val t = input as Throwable; val c = target as StateSnapshot; val cont = c.continuation; if (cont != null) { cont.resumeWithException(t) }; c.continuation = null; return Unit }
            // The resource is closed only if it was already created, so completion never forces
            // its lazy creation.
            26 -> { val t = input as Throwable?; val holder = target as FlowHolder; val lazyRes = holder.lazyResource; if (t != null) { holder.errors.send(FlowError(t)) }; if (lazyRes.isInitialized()) { (lazyRes.value as FlowResource).close() }; return Unit }
            27 -> { val file = input as File; val coroutineContext = (target as C_2).coroutineContext; return FileFlow(coroutineContext, file) }
            // Self-references print as "(this)" instead of calling toString on the node itself.
            28 -> { val other = input; return if (other === (target as Node)) "(this)" else other.toString() }
            else -> { val other = input; return if (other === (target as Tree<*>)) "(this)" else other.toString() }
        }
    }
}
