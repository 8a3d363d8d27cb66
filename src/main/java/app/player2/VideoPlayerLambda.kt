/*
 * Folds many unrelated one-argument callbacks into one class. Each branch casts p1 to the type it
 * expects and returns either Unit or a computed value. Some branches drive player controls through
 * a VideoPlayerViewHolder; others build JSON text or serializer descriptors, read model fields or
 * test tracked items. Several types do nothing at all. Passing the wrong argument type for the
 * chosen branch throws ClassCastException.
 */
package app.player2

import android.view.View
import androidx.datastore.core.CorruptionException
import app.actions.PairedAction
import app.binding.PlayerControlsBinding
import app.checks.isTargetActive
import app.controls.PlayButtonState
import app.items.ItemEntry
import app.json.DeferredDescriptor
import app.jsontext.appendQuoted
import app.nodes.Node
import app.nodes.TypedNode
import app.tracking.TrackedItem
import app.ui.hide
import com.ixsafen.blazesdk.data_source.BlazeDataSourcePersonalizedType
import com.ixsafen.blazesdk.data_source.BlazeWidgetLabel
import com.ixsafen.blazesdk.features.videos.models.ui.VideoModel
import com.facebook.react.ReactHost
import com.google.firebase.sessions.FirebaseSessionsComponent
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder

/**
 * Shared body of several one-argument callbacks; [type] selects which one runs.
 */
class VideoPlayerLambda(private val type: Int) : (Any?) -> Any? {

    /**
     * Types 1 to 4, 9, 12, 13, 18 and 19 return Unit without reading p1, so VideoPlayerLambda(3)
     * serves as a do-nothing callback, as used by types 7 and 8.
     */
    override fun invoke(p1: Any?): Any? = when (type) {
        0 -> {
            (p1 as PlayerControlsBinding).blazeVideosSkipNextButton.hide()
            Unit
        }
        1 -> Unit
        2 -> Unit
        3 -> Unit
        4 -> Unit
        // Types 5 and 6 share one body: a HolderTimeAction with both times zero, paired with
        // HolderBindingAction kind 5.
        5 -> {
            val holder = p1 as VideoPlayerViewHolder
            holder.executeByInteractionLevelWithBinding(
                HolderTimeAction(holder, 0L, 0L, 0),
                HolderBindingAction(holder, 5)
            )
            Unit
        }
        6 -> {
            val holder = p1 as VideoPlayerViewHolder
            holder.executeByInteractionLevelWithBinding(
                HolderTimeAction(holder, 0L, 0L, 0),
                HolderBindingAction(holder, 5)
            )
            Unit
        }
        // Types 7 and 8 share one body: PairedAction kind 11 carrying PlayButtonState(true,
        // false), with the do-nothing lambda as the second callback.
        7 -> {
            val holder = p1 as VideoPlayerViewHolder
            val playButtonState = PlayButtonState(true, false)
            holder.executeByInteractionLevelWithBinding(
                PairedAction(11, holder, playButtonState),
                VideoPlayerLambda(3)
            )
            Unit
        }
        8 -> {
            val holder = p1 as VideoPlayerViewHolder
            val playButtonState = PlayButtonState(true, false)
            holder.executeByInteractionLevelWithBinding(
                PairedAction(11, holder, playButtonState),
                VideoPlayerLambda(3)
            )
            Unit
        }
        9 -> Unit
        10 -> ReactHost.a(p1 as Boolean)
        11 -> FirebaseSessionsComponent.MainModule.Companion.c(p1 as CorruptionException)
        12 -> Unit
        13 -> Unit
        14 -> ((p1 as VideoModel)).k
        15 -> ((p1 as VideoModel)).m
        // Elements are indexed in the order they are added, so JsonPrimitive is index 0 and
        // JsonArray is index 4; reordering these calls changes those indices.
        16 -> {
            (p1 as ClassSerialDescriptorBuilder).apply {
                element("JsonPrimitive", DeferredDescriptor(com.moengage.pushbase.internal.fragments.a_2(5)))
                element("JsonNull", DeferredDescriptor(com.moengage.pushbase.internal.fragments.a_2(6)))
                element("JsonLiteral", DeferredDescriptor(com.moengage.pushbase.internal.fragments.a_2(7)))
                element("JsonObject", DeferredDescriptor(com.moengage.pushbase.internal.fragments.a_2(8)))
                element("JsonArray", DeferredDescriptor(com.moengage.pushbase.internal.fragments.a_2(9)))
            }
            Unit
        }
        // The key goes through appendQuoted, then a colon, then the value through
        // StringBuilder.append, which writes the value's toString() or the text null; for example,
        // the entry a to 1 ends in :1.
        17 -> ((p1 as Map.Entry<String, *>)).let { (k, v) ->
            StringBuilder().apply {
                appendQuoted(k, this)
                append(':')
                append(v)
            }.toString()
        }
        18 -> Unit
        19 -> Unit
        20 -> ((p1 as View)).id
        // True only when the item's target is active and the item has not yet been consumed.
        21 -> ((p1 as TrackedItem)).let { isTargetActive(it.target) && !it.isConsumed }
        // Surrounds the id with double quotes, so the id abc becomes "abc".
        22 -> ((p1 as VideoModel)).let { "\"" + it.id + "\"" }
        23 -> BlazeDataSourcePersonalizedType.a(p1 as Map.Entry<*, *>)
        24 -> BlazeDataSourcePersonalizedType.b(p1 as BlazeWidgetLabel)
        25 -> ((p1 as BlazeWidgetLabel)).stringLabelExpression
        26 -> ((p1 as ItemEntry)).value()
        27 -> ((p1 as ItemEntry)).value()
        28 -> ((p1 as Node)).resolve()
        else -> p1 as TypedNode
    }

}
