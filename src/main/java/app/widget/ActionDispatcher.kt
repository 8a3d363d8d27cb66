/*
 * Packs many small deferred actions into one function object that holds an integer selector and
 * two untyped values. On each invoke, the branch chosen by kind casts both values to the types it
 * expects and does its task: building widget adapters, storing player styles, removing or
 * inflating views, sending a fullscreen-exit broadcast, building serialization descriptors and
 * name maps, or passing parsed JSON to a listener. The casts are unchecked, so a kind created with
 * values of other types fails with ClassCastException only when invoked. Branches return the
 * object they build, UnitValue, or null (kind 4 only).
 */
package app.widget

import com.ixsafen.blazesdk.features.moments.widgets.base.MomentsWidgetViewModel as MomentsViewModel
import playables.Playable
import playback.BaseViewModel
import app.video.transition.ContainerLifecycleObserver
import app.player3.VideoEventDispatcher
import app.player3.VideoPlayerViewModel
import controller.PlayerController
import compose.ComposeModifier
import app.stories.viewmodel.StoriesViewModel
import app.playback.PlayerBroadcaster
import enums.EnumValuesSerializer
import enums.EventChannel
import enums.ViewUtils
import jsonsupport.EventBuilder
import core.UnitValue
import core.KeyValuePair
import videoplayer.VideosViewModel
import interaction.InteractionView
import interaction.StringMapTypeToken
import app.ui.OnAttachOnceListener
import widget.adapter.WidgetAdapter
import serializers.DescriptorBuilder
import serializers.TypeSerializer
import descriptors.Descriptor
import descriptors.elementAnnotations
import descriptors.elementCount
import descriptors.elementName
import descriptors.DescriptorKinds
import descriptors.SerialKinds
import registry.TypeProvider
import messaging.LocalBroadcaster
import databinding.FirstTimeSlideBinding
import databinding.SkeletonItemBinding
import app.viewmodel.safeViewModelScopeIO
import com.ixsafen.blazesdk.delegates.models.BlazePlayerType
import com.ixsafen.blazesdk.extentions.blazeDeepCopy
import com.ixsafen.blazesdk.features.moments.container.BlazeMomentsPlayerContainer
import com.ixsafen.blazesdk.features.moments.widgets.base.BlazeBaseMomentsWidget
import com.ixsafen.blazesdk.features.stories.widgets.base.BlazeBaseStoryWidget
import com.ixsafen.blazesdk.features.videos.widgets.base.BlazeBaseVideosWidget
import com.ixsafen.blazesdk.first_time_slide.ui.FirstTimeSlideCustomView
import com.ixsafen.blazesdk.players.inline.BlazeBaseInlinePlayerContainer
import com.ixsafen.blazesdk.shared.BlazeSDK
import com.ixsafen.blazesdk.style.players.moments.BlazeMomentsPlayerStyle
import com.ixsafen.blazesdk.style.players.stories.BlazeStoryPlayerStyle
import com.ixsafen.blazesdk.style.players.videos.BlazeVideosPlayerStyle
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetLayout
import com.ixsafen.blazesdk.widgets.skeletons.SkeletonItemCustomView
import com.ixsafen.blazesdk.widgets.base.BlazeBaseWidget
import com.ixsafen.blazesdk.widgets.ui.WidgetItemCustomView
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.events.EventDispatcher
import com.facebook.react.views.modal.ReactModalHostManager
import com.facebook.react.views.modal.ReactModalHostView
import com.google.gson.Gson
import androidx.activity.o_2
import androidx.lifecycle.G_2
import androidx.lifecycle.K_2
import androidx.lifecycle.y_2
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import java.lang.reflect.Type
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.reflect.KClass
import kotlinx.serialization.SerializationException as JsonException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNames

/** Runs one of several bound actions, selected by [kind], on the two captured values. */
class ActionDispatcher(val kind: Int, val first: Any?, val second: Any?) : () -> Any? {

    /**
     * Stores group as first and context as second, so the cast in the chosen branch must accept a
     * ViewGroup first and a Context second.
     */
    constructor(context: Context, group: ViewGroup, kind: Int) : this(kind, group, context)

    override fun invoke(): Any? {
        // Any kind outside 0 through 24, negatives included, falls through to the final else
        // branch.
        return when (kind) {
            // Kinds 0, 6 and 15 follow one pattern and differ only in widget type, view model cast
            // and the index (0, 1 or 2) given to both WidgetClickHandler and
            // WidgetRefreshFunction; each returns a new WidgetAdapter rather than UnitValue.
            0 -> {
                val widget = first as BlazeBaseMomentsWidget; val context = second as Context
                widget.i()
                val clickHandler = WidgetClickHandler(widget, context, 0)
                WidgetAdapter(widget.containerSizeProviderForAdapter, widget.widgetLayout, widget.perItemStyleOverrides, clickHandler, WidgetRefreshFunction(widget, 0), widget.accessibilityIdentifierPrefix, widget.viewType, (widget.viewModel as MomentsViewModel).adapterConfig())
            }
            // Kinds 1, 7 and 16 store the result of blazeDeepCopy on the view model, not the
            // caller's style object itself.
            1 -> { val widget = first as BlazeBaseMomentsWidget; val style = second as BlazeMomentsPlayerStyle; (widget.viewModel as MomentsViewModel).playerStyle = style.blazeDeepCopy(); UnitValue }
            2 -> { val activity = first as y_2; val lifecycleObs = second as ContainerLifecycleObserver; BlazeBaseInlinePlayerContainer.a(activity, lifecycleObs) }
            // runs the block only on the first call
            3 -> { val alreadyInvoked = first as AtomicBoolean; val block = second as Function0<*>; if (alreadyInvoked.compareAndSet(false, true)) { block.invoke() }; UnitValue }
            // Returns null without touching the view tree when either value is null; only when
            // both are present is the child removed and UnitValue returned.
            4 -> { val child = first as View?; val container = second as ViewGroup?; if (child != null && container != null) { container.removeView(child); UnitValue } else null }
            // Hands the modifier's current value to the callback, and returns UnitValue rather
            // than the callback's result.
            5 -> { val onPlacedRemembered = first as Function1<Any?, Any?>; val consumerObject = second as ComposeModifier; onPlacedRemembered(consumerObject.value()); UnitValue }
            6 -> {
                val widget = first as BlazeBaseStoryWidget; val context = second as Context
                widget.i()
                val clickHandler = WidgetClickHandler(widget, context, 1)
                WidgetAdapter(widget.containerSizeProviderForAdapter, widget.widgetLayout, widget.perItemStyleOverrides, clickHandler, WidgetRefreshFunction(widget, 1), widget.accessibilityIdentifierPrefix, widget.viewType, (widget.viewModel as StoriesViewModel).adapterConfig())
            }
            7 -> { val widget = first as BlazeBaseStoryWidget; val style = second as BlazeStoryPlayerStyle; (widget.viewModel as StoriesViewModel).playerStyle = style.blazeDeepCopy(); UnitValue }
            // Returns the descriptor built from the row name with the DEFAULT kind, an empty array
            // of extra descriptors, and a builder bound to the serializer.
            8 -> { val row = first as String; val model = second as TypeSerializer; val options = arrayOfNulls<Descriptor>(0); com.bumptech.glide.b_2.i(row, DescriptorKinds.DEFAULT, options, DescriptorBuilder(model, 0)) }
            9 -> { val player: PlayerController = first as com.ixsafen.blazesdk.features.videos.players.ui.a_2; val state = second as Playable; player.bindPlayable(state); UnitValue }
            // Returns a one-element list pairing the provider with the class.
            10 -> { val className = first as TypeProvider; val propertyName = second as KClass<*>; listOf(KeyValuePair(className, propertyName)) }
            // The dispatch runs inside safeViewModelScopeIO, and whatever that call returns is the
            // result of invoke.
            11 -> { val viewModel = first as VideoPlayerViewModel; val command = second as VideoPlayerViewModel.OverlayCommand; viewModel.safeViewModelScopeIO { VideoEventDispatcher(viewModel, command)() } }
            12 -> {
                // The broadcaster id is read before the application check, so it is taken even
                // when nothing ends up sent.
                val baseViewModel: BaseViewModel = first as VideoPlayerViewModel; val playerType = second as BlazePlayerType; val id = baseViewModel.broadcasterId()
                val application = BlazeSDK.application
                // With no application, no intent is built; a fixed exception goes to the global
                // catcher and the branch still returns UnitValue.
                if (application != null) {
                    try {
                        val intent = Intent("player_broadcast")
                        intent.putExtra("on_trigger_key_broadcaster_id", id)
                        intent.putExtra("player_type", playerType as Parcelable)
                        intent.putExtra("player_broadcast_event_type", com.ixsafen.blazesdk.delegates.models.d_2.PLAYER_EXITED_FULLSCREEN as Parcelable)
                        LocalBroadcaster.from(application).send(intent)
                        // Recorded only after send returns, so an intent whose send throws never
                        // reaches sentIntents.
                        PlayerBroadcaster.sentIntents.add(intent)
                    } catch (e: Throwable) {
                        // Any failure while building or sending the intent is reported and
                        // swallowed instead of propagating out of invoke.
                        BlazeSDK.globalThrowableCatcher.invoke(e, null)
                    }
                } else {
                    BlazeSDK.globalThrowableCatcher.invoke(com.ixsafen.blazesdk.shared.exceptions.a_2.a, null)
                }
                UnitValue
            }
            13 -> {
                val host = first as ReactModalHostView; val eventAnimationType = second as o_2
                // Fails with IllegalStateException when the host's callback field is null, before
                // any cast or event dispatch happens.
                val onRequestClose = host.d ?: throw IllegalStateException("onRequestClose callback must be set if back key is expected to close the modal")
                val closeTarget = onRequestClose as com.google.firebase.crashlytics.internal.concurrency.a_2
                // The dispatcher, context and host are all read from the callback object, not from
                // the host value held here, and are passed with the animation-type value.
                ReactModalHostManager.b(closeTarget.b as EventDispatcher, closeTarget.c as ThemedReactContext, closeTarget.d as ReactModalHostView, eventAnimationType)
                UnitValue
            }
            14 -> {
                val holder = first as EnumValuesSerializer; val enumName = second as String
                // A descriptor already set on the holder is returned unchanged; only when it is
                // null is a new one built from the enum constants, in declaration order.
                var nameToIndex: EventChannel? = holder.overriddenDescriptor
                if (nameToIndex == null) {
                    val values = holder.values
                    // Sized to the number of enum constants, then filled with one element per
                    // constant name.
                    nameToIndex = ViewUtils(enumName, values.size)
                    for (value in values) {
                        nameToIndex.addElement(value.name, false)
                    }
                }
                nameToIndex
            }
            15 -> {
                val widget = first as BlazeBaseVideosWidget; val context = second as Context
                widget.i()
                val clickHandler = WidgetClickHandler(widget, context, 2)
                WidgetAdapter(widget.containerSizeProviderForAdapter, widget.widgetLayout, widget.perItemStyleOverrides, clickHandler, WidgetRefreshFunction(widget, 2), widget.accessibilityIdentifierPrefix, widget.viewType, (widget.viewModel as VideosViewModel).adapterConfig())
            }
            16 -> { val widget = first as BlazeBaseVideosWidget; val style = second as BlazeVideosPlayerStyle; (widget.viewModel as VideosViewModel).playerStyle = style.blazeDeepCopy(); UnitValue }
            17 -> {
                // Returns a map from each alternative JSON name to the index of the element that
                // declares it, used when decoding accepts more than one name per property or enum
                // value.
                val descriptor = first as Descriptor; val encoder = second as Json
                val namesMap = LinkedHashMap<String, Int>()
                // The descriptor is checked against the Json settings before any names are
                // collected.
                EventBuilder.checkDescriptor(descriptor, encoder)
                for (i in 0 until descriptor.elementCount()) {
                    // An element with no JsonNames annotation, or with more than one, adds
                    // no names.
                    val names = (descriptor.elementAnnotations(i) as Iterable<*>).filterIsInstance<JsonNames>().singleOrNull()?.names
                    // Example: element 0 with names "a" and "b" and element 1 with name "b" makes
                    // the map a→0, b→0, and the second "b" then throws, naming both elements.
                    if (names != null) {
                        for (name in names) {
                            // The wording of the error depends on whether the descriptor describes
                            // an enum or a class.
                            val entity = if (descriptor.kind == SerialKinds.ENUM) "enum value" else "property"
                            if (namesMap.containsKey(name)) {
                                throw JsonException("The suggested name '$name' for $entity ${descriptor.elementName(i)} is already one of the names for $entity ${descriptor.elementName(namesMap.getValue(name))} in $descriptor")
                            }
                            namesMap[name] = i
                        }
                    }
                }
                // When no element declared any names, an empty map is returned in place of the
                // LinkedHashMap that was built.
                if (namesMap.isEmpty()) emptyMap<String, Int>() else namesMap
            }
            // Inflates with attachToParent true, so the layout is added under the custom view and
            // the binding is returned.
            18 -> { val view = first as FirstTimeSlideCustomView; val context = second as Context; val binding = FirstTimeSlideBinding.inflate(LayoutInflater.from(context), view, true); binding }
            19 -> {
                val view = first as InteractionView; val data = second as String
                val type: Type = StringMapTypeToken().type
                // The JSON must be an object whose values are strings or null.
                val parsed: Map<String, String?> = Gson().fromJson(data, type)
                // Drops entries whose value is null or the literal text "null"; for
                // {"x":"1","y":null,"z":"null"} only x=1 remains.
                val entries = parsed.entries.mapNotNull { (key, value) -> if (value != null && value != "null") KeyValuePair(key, value) else null }
                // When the view has no listener, the parsed data is discarded and the branch still
                // returns UnitValue.
                view.listener?.onData(entries.toMap())
                UnitValue
            }
            // Same inflate-and-attach steps as kind 18, for the skeleton item layout.
            20 -> { val view = first as SkeletonItemCustomView; val context = second as Context; val binding = SkeletonItemBinding.inflate(LayoutInflater.from(context), view, true); binding }
            21 -> { val widget = first as BlazeBaseWidget<*>; val widgetLayout = second as BlazeWidgetLayout; BlazeBaseWidget.d(widgetLayout, widget); UnitValue }
            // Returns whatever the static helper returns for this context and view.
            22 -> { val view = first as WidgetItemCustomView; val context = second as Context; WidgetItemCustomView.b(context, view) }
            23 -> {
                // Detaches the listener so it gets no further attach or detach callbacks from this
                // view.
                val view = first as View; val listener = second as OnAttachOnceListener; view.removeOnAttachStateChangeListener(listener); UnitValue
            }
            24 -> { val lifecycle = first as G_2<*>; val map = second as K_2; lifecycle.i(map); UnitValue }
            else -> { val activity = first as y_2; val lifecycleObs = second as androidx.lifecycle.e_2; BlazeMomentsPlayerContainer.b(activity, lifecycleObs) }
        }
    }
}
