/*
 * Adapts many unrelated single-argument callbacks to one Function1 type. Each instance holds a
 * target and an integer kind, and invoke switches on kind to cast the target and the argument to
 * the types that branch expects before running its action. A branch returns its own computed
 * value, UnitValue.INSTANCE, or the target itself. If the target or a non-null argument has the
 * wrong type for the kind, invoke throws ClassCastException.
 */
package app.widgets

import android.content.Context
import android.os.Bundle
import android.widget.FrameLayout
import ads.binding.PlayerHolder
import ads.presenter.ImaPresenter
import app.coroutine.state.RetryRunner
import app.stories.player.PlayerFragment
import app.stories.player.StoryPlayerViewHolder
import cache.FileCache
import captions.compose.ComposeModifier
import captions.storage.LanguagePreferences
import captions.viewmodel.CaptionsViewModel
import com.ixsafen.blazesdk.ads.ima.exo_player.ImaPresenterActivity
import com.ixsafen.blazesdk.analytics.enums.EventActionName
import com.ixsafen.blazesdk.analytics.props.AnalyticsPropsStory
import com.ixsafen.blazesdk.closed_captions.models.ui.e_2
import com.ixsafen.blazesdk.custom_views.BlazeRecyclerView
import com.ixsafen.blazesdk.delegates.models.BlazePlayerType
import com.ixsafen.blazesdk.features.moments.container.compose.BlazeMomentsPlayerContainerComposeStateHandler
import com.ixsafen.blazesdk.features.moments.players.ui.MomentsPlayerActivity
import com.ixsafen.blazesdk.features.moments.widgets.grid.BlazeMomentsWidgetGridView
import com.ixsafen.blazesdk.features.moments.widgets.row.BlazeMomentsWidgetRowView
import com.ixsafen.blazesdk.features.stories.players.ui.StoriesPlayerActivity
import com.ixsafen.blazesdk.features.stories.widgets.grid.BlazeStoriesWidgetGridView
import com.ixsafen.blazesdk.features.stories.widgets.row.BlazeStoriesWidgetRowView
import com.ixsafen.blazesdk.features.videos.players.ui.VideosPlayerActivity
import com.ixsafen.blazesdk.features.videos.widgets.grid.BlazeVideosWidgetGridView
import com.ixsafen.blazesdk.features.videos.widgets.row.BlazeVideosWidgetRowView
import com.ixsafen.blazesdk.players.inline.BlazeBaseInlinePlayerContainer
import com.ixsafen.blazesdk.players.ui.l_2
import com.ixsafen.blazesdk.shared.BlazeSDK
import com.ixsafen.blazesdk.style.shared.models.BlazePlayerCustomActionButtonParams
import com.facebook.react.animated.NativeAnimatedModule
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableArrayBuilder
import com.google.firebase.datastorage.JavaDataStorage
import com.swmansion.rnscreens.ScreenViewManager
import common.UnitValue
import json.encoding.TreeEncoder
import json.tree.PlayerMode
import media.impl.MediaPlayerImpl
import ping.PingCallback
import ping.PingRequest
import player.base.PlayerController
import player.events.PlayerEvent
import screens.ScreenAction
import screens.StackHost
import screens.StackPage
import sdk.utils.dispatchOnIO
import sdk.utils.streamVolume
import serialization.descriptors.DescriptorBuilder
import serialization.descriptors.StructureDescriptor
import serialization.plugin.EventChannel
import serialization.plugin.ObjectTypeSerializer
import stories.content.PlayerContent
import stories.viewmodel.StoriesViewModel
import stories.viewmodel.createStoryPlayerProps
import stories.viewmodel.trackStoryEvent
import tasks.ErrorHolder
import java.io.IOException
import java.util.LinkedHashMap
import kotlinx.coroutines.launch
import kotlin.jvm.internal.TypeReference
import kotlin.reflect.KTypeProjection

// Groups several single-argument callbacks; kind selects which one runs on the target.
class DispatchLambda(@JvmField val target: Any?, @JvmField val kind: Int) : Function1<Any?, Any?> {
	/**
	 * Sets kind to 7, so invoke calls finish on this PingCallback. The request is not stored.
	 */
	constructor(target: PingCallback, request: PingRequest) : this(target, 7)

	override fun invoke(p1: Any?): Any? {
		return when (kind) {
			// Kinds 0, 1, 8, 9, 19, 21 and 27 ignore the argument and return the target after
			// casting it, so a target of another type throws here.
			0 -> {
				target as BlazeMomentsWidgetGridView
			}
			1 -> {
				target as BlazeMomentsWidgetRowView
			}
			2 -> {
				BlazeBaseInlinePlayerContainer.a(target as BlazeBaseInlinePlayerContainer, p1 as PlayerEvent)
			}
			3 -> {
				// Kind 3 updates the in-memory language selection first, then saves it on the IO
				// dispatcher. Only a non-null choice is also saved under the recently-selected
				// key, so clearing the selection leaves the last real choice stored there.
				val dialog = target as l_2
				val language = p1 as e_2?
				val languageStore = (dialog.a.value as CaptionsViewModel).languageStore
				LanguagePreferences.selectedLanguage = language
				val sdk = BlazeSDK
				sdk.dispatchOnIO { LanguagePreferences.save("blaze_data_store_selected_language_model_key", language) }
				if (language != null) {
					sdk.dispatchOnIO { LanguagePreferences.save("blaze_data_store_recently_selected_language_model_key", language) }
				}
				val parentFragmentManager = dialog.parentFragmentManager
				// The bundle carries only the selectedLanguageEvent flag, set to true, and goes to
				// the parent fragment manager before the dialog is dismissed.
				val bundle = Bundle()
				bundle.putBoolean("selectedLanguageEvent", true)
				parentFragmentManager.Z(bundle)
				dialog.dismiss()
				UnitValue.INSTANCE
			}
			4 -> {
				// Kind 4 returns whether the item's captions model equals the target. The check
				// uses ==, so two nulls count as equal.
				val heightTracker = target as e_2?
				val item = p1 as ComposeModifier
				item.captionsModel() == heightTracker
			}
			5 -> {
				// Kind 5 refreshes the player only when e is non-null, and the Boolean argument
				// does not change the outcome.
				val activity = target as StoriesPlayerActivity
				val visible = p1 as Boolean
				activity.e?.refreshPlayer()
				UnitValue.INSTANCE
			}
			6 -> {
				val muted = target as StoryPlayerViewHolder
				val params = p1 as BlazePlayerCustomActionButtonParams
				val isMuted = StoryPlayerViewHolder.muted
				val playerFragment: PlayerController = muted.listener as PlayerFragment
				val viewModel = playerFragment.viewModel as StoriesViewModel
				val name = params.name
				// Tracking runs only for story content. Any Throwable it raises goes to the global
				// catcher, so a tracking failure still lets the button be handled below.
				try {
					val content = viewModel.currentItem()?.content
					if (content is PlayerContent.StoryContent) {
						val story: AnalyticsPropsStory = viewModel.createStoryPlayerProps(content, customActionButtonName = name)
						viewModel.trackStoryEvent(EventActionName.CUSTOM_ACTION_BUTTON_CLICK, story)
					}
				} catch (e: Throwable) {
					BlazeSDK.globalThrowableCatcher.invoke(e, null)
				}
				// The current item is read again here. A non-story item or a missing story leaves
				// metadata null.
				val currentContent = (playerFragment.viewModel as StoriesViewModel).currentItem()?.content
				val storyContent = currentContent as? PlayerContent.StoryContent
				var metadata: Map<String, String>? = null
				val storyMetadata = storyContent?.story?.l
				if (storyMetadata != null) {
					// The parameters get their own LinkedHashMap copy of the story's entries, not
					// the story's map itself.
					val copy = LinkedHashMap<String, String>()
					copy.putAll(storyMetadata)
					metadata = copy
				}
				// When there is no metadata, enrichSDKMetadata is skipped, but the button is still
				// handled.
				if (metadata != null) {
					params.enrichSDKMetadata(metadata)
				}
				playerFragment.handleCustomActionButton(params, BlazePlayerType.STORIES)
				UnitValue.INSTANCE
			}
			7 -> {
				// Kind 7 finishes the callback with null whatever the cause is, including a null
				// cause.
				val startDrag = target as PingCallback
				val cause = p1 as Throwable?
				startDrag.finish(null)
				UnitValue.INSTANCE
			}
			8 -> {
				target as BlazeStoriesWidgetGridView
			}
			9 -> {
				target as BlazeStoriesWidgetRowView
			}
			10 -> {
				val presenter: ImaPresenter = target as ImaPresenterActivity
				val visible = p1 as Boolean
				var silent = false
				// A stream volume of 0 sets the player volume to 0.0 and any other value sets it
				// to 1.0, so a stream volume of 5 gives full volume. Nothing changes when the
				// player view has no player.
				if (streamVolume(presenter) == 0) {
					silent = true
				}
				val player = (presenter.binding as PlayerHolder).playerView.player
				if (player != null) {
					(player as MediaPlayerImpl).setVolume(if (!silent) 1.0f else 0.0f)
				}
				UnitValue.INSTANCE
			}
			11 -> {
				val startDrag = target as VideosPlayerActivity
				val visible = p1 as Boolean
				startDrag.e?.t()
				UnitValue.INSTANCE
			}
			12 -> {
				// Kinds 12, 13, 22 and 24 pass the target and the argument to a static helper and
				// return its result unchanged.
				NativeAnimatedModule.d(target as Set<*>, p1 as ReadableArrayBuilder)
			}
			13 -> {
				JavaDataStorage.a(target as JavaDataStorage, p1 as Context)
			}
			14 -> {
				val nextAll = target as StructureDescriptor
				val index = p1 as Int
				// Kind 14 returns the element's name, a colon and its type name, so index 0 named
				// id gives "id: " followed by that type name. The index must be valid for both
				// lists.
				nextAll.elementNames[index] + ": " + nextAll.elementDescriptors[index].typeName()
			}
			15 -> {
				val hasNext = target as ErrorHolder
				val error = p1 as Throwable?
				if (error == null) {
					val taskId = hasNext.taskId
					RetryRunner.scope.launch { RetryRunner.onTaskCompleted(hasNext) }
				}
				UnitValue.INSTANCE
			}
			16 -> {
				val cache = target as FileCache
				val error = p1 as IOException?
				cache.hasJournalErrors = true
				UnitValue.INSTANCE
			}
			17 -> {
				val serializer = target as ObjectTypeSerializer
				val builder = p1 as DescriptorBuilder
				builder.annotations = serializer.classAnnotations
				UnitValue.INSTANCE
			}
			18 -> {
				val value = target as EventChannel
				val index = p1 as Int
				// Kind 18 builds the same name-and-type text as kind 14, using the channel's names
				// and elementAt.
				value.names[index] + ": " + value.elementAt(index).typeName()
			}
			19 -> {
				target as BlazeVideosWidgetGridView
			}
			20 -> {
				val encoder = target as TreeEncoder
				val element = p1 as PlayerMode
				// The element is stored under the most recent tag, so at least one tag must
				// already exist.
				val last = encoder.tags.last() as String
				encoder.putElement(element, last)
				UnitValue.INSTANCE
			}
			21 -> {
				target as BlazeVideosWidgetRowView
			}
			22 -> {
				TypeReference.a(target as TypeReference, p1 as KTypeProjection)
			}
			23 -> {
				val getHeight = target as StackPage
				getHeight.screenView().height.toFloat()
			}
			24 -> {
				val options = target as ReadableArray
				ScreenViewManager.a(options, p1 as Int?)
			}
			25 -> {
				val eventListener = target as StackHost
				val listener = p1 as ScreenAction
				StackHost.handleAction(eventListener, listener)
				UnitValue.INSTANCE
			}
			26 -> {
				val scrollBy = target as BlazeRecyclerView
				val delta = p1 as Float
				// The delta is truncated and negated, so 12.7 becomes -12. If the view can scroll
				// that way, it scrolls and returns the full delta, 12.7 here, as consumed;
				// otherwise it returns 0.
				val canScrollHorizontally = -(delta.toInt())
				var bodyHeightAnimation = 0.0f
				if (scrollBy.canScrollHorizontally(canScrollHorizontally)) {
					scrollBy.scrollBy(canScrollHorizontally, 0)
					bodyHeightAnimation = delta
				}
				bodyHeightAnimation
			}
			27 -> {
				target as FrameLayout
			}
			28 -> {
				val handler = target as BlazeMomentsPlayerContainerComposeStateHandler
				val layout = p1 as FrameLayout?
				handler.clean()
				UnitValue.INSTANCE
			}
			else -> {
				// Kind 29 and any kind not listed above land here. They require a
				// MomentsPlayerActivity target and refresh its player when e is non-null.
				val activity = target as MomentsPlayerActivity
				val visible = p1 as Boolean
				activity.e?.refreshPlayer()
				UnitValue.INSTANCE
			}
		}
	}
}
