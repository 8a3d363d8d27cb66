package app.stories.player

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import app.exoplayer.ExoPlayerRendererBridge
import app.stories.StoriesViewModel
import app.stories.createStoryPlayerProps
import app.stories.model.Playable
import app.stories.model.StoryContent
import app.stories.playback.PlaybackEvent
import com.ixsafen.blazesdk.analytics.enums.EventActionName
import com.ixsafen.blazesdk.analytics.enums.GestureType
import com.ixsafen.blazesdk.delegates.models.BlazeCTAActionType
import com.ixsafen.blazesdk.delegates.models.BlazePlayerType
import com.ixsafen.blazesdk.players.models.CloseSource
import com.ixsafen.blazesdk.shared.BlazeSDK
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.ixsafen.blazesdk.databinding.StoriesBinding
import com.ixsafen.blazesdk.players.models.DismissTrigger
import com.ixsafen.blazesdk.players.models.NavigationTrigger
import com.ixsafen.blazesdk.players.models.PlayerErrorReason
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * The stories player screen: a pager of story pages inside a sheet. Page changes, sheet states and
 * the touch-block overlay are wired here to the view model.
 */
class StoriesFragment : Fragment(), StoriesPlayerBase {
    val viewModel = StoriesViewModel()

    lateinit var binding: StoriesBinding

    /** What moves the pager next; reported when the page it lands on shows. */
    var navigationTrigger: NavigationTrigger = NavigationTrigger.SWIPE

    /** A page that was selected while the pager still moved, shown once it is idle. */
    var pendingPageAction: (() -> Unit)? = null

    /** The story pages' adapter on the pager. */
    internal var pageController: PageController? = null

    private val scope = MainScope()

    /** The view the player's pages show in; the page shown holds it. */
    val playerRendererBridge by lazy { ExoPlayerRendererBridge(TextureView(binding.root.context)) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = StoriesBinding.inflate(inflater, container, false)
        pageController = PageController(this, viewModel.playerStyle, scope).also { binding.blazeStoriesViewPager.adapter = it }
        launchOnLifecycle {
            viewModel.groupsFlow.collect {
                pageController?.submitList(it)
                // The pager opens on the story the view model starts from.
                binding.blazeStoriesViewPager.setCurrentItem(viewModel.currentGroupIndex, false)
            }
        }
        launchOnLifecycle { viewModel.activeSheet.collect { if (it != null) ActionHandler(4, this).invoke(true) } }
        launchOnLifecycle { viewModel.captionsUrl.collect { ActionHandler(1, this).invoke(it) } }
        // The screen resumes once the share's chooser returns: the link is cleared, so a next share opens it again, and the page plays on.
        launchOnLifecycle {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                if (viewModel.captionsUrl.value != null) { viewModel.captionsUrl.value = null; viewModel.setPaused(false) }
            }
        }
        launchOnLifecycle { viewModel.groupNavigation.collect { it?.let(ActionHandler(3, this)) } }
        launchOnLifecycle { viewModel.sheetSettled.collect(ExpandedFlagCollector(this)::invoke) }
        launchOnLifecycle { viewModel.playerAction.collect { if (it == app.stories.model.PlayerAction.DISMISS) activity?.finish() } }
        launchOnLifecycle(ViewModelReadyAction(this))
        launchOnLifecycle { StartedPlaybackLauncher(this).invoke() }
        launchOnLifecycle { StartedPlaylistLauncher(this).invoke() }
        launchOnLifecycle(ObserveStateCollector(this))
        binding.blazeStoriesViewPager.registerOnPageChangeCallback(PageChangeListener(this))
        BottomSheetBehavior.from(binding.root).addBottomSheetCallback(BottomSheetStateListener(this))
        launchOnLifecycle { StartedSecondaryLauncher(this).invoke() }
        launchOnLifecycle(LifecycleCollector(this))
        return binding.root
    }

    /** Runs [block] each time the screen is at least [state], cancelling it when it drops below. */
    suspend fun repeatOnLifecycle(state: Lifecycle.State, block: suspend CoroutineScope.() -> Unit) =
        lifecycle.repeatOnLifecycle(state, block)

    /** The story and page the player shows, as a share or a link names them. */
    val args: StoryPlayerArgs
        get() = StoryPlayerArgs(viewModel.currentGroup()?.id, viewModel.currentPlayable()?.id)

    /** The pager can show pages once it has stories. */
    fun isPagerReady(): Boolean = ::binding.isInitialized && (pageController?.itemCount ?: 0) > 0

    fun updatePlayback(event: PlaybackEvent, fromUser: Boolean) = viewModel.updatePlayback(event, fromUser)

    /** Pages take player updates while the pager shows pages and playback is on. */
    fun canPlay(): Boolean = isPagerReady() && viewModel.playbackActive.value

    /** Runs [action] while the screen exists (from CREATED on), restarting it if the screen is created again. */
    fun launchInCreated(action: suspend () -> Unit): Job =
        scope.launch { lifecycle.repeatOnLifecycle(Lifecycle.State.CREATED) { action() } }

    /** The fragment takes player states once its view and pager are up. */
    fun isReady(): Boolean = isPagerReady()

    fun onPlayerError(reason: PlayerErrorReason) {
        viewModel.playerError.value = reason
    }

    /** What the screen's view lives by. */
    val lifecycleOwner: LifecycleOwner get() = this

    fun launchOnLifecycle(action: suspend () -> Unit): Job = scope.launch { action() }

    fun onPageShown(position: Int, trigger: NavigationTrigger) {
        pendingPageAction = null
        viewModel.onPageShown(position, trigger)
    }

    /** Leaves the stories, closing the player screen. */
    fun leaveStory(trigger: NavigationTrigger) {
        viewModel.leaveTrigger = trigger
        activity?.finish()
    }

    fun dismissWith(trigger: DismissTrigger) {
        viewModel.dismissTrigger = trigger
        activity?.finish()
    }

    fun close(source: CloseSource) {
        viewModel.closeSource = source
        activity?.finish()
    }

    /** A CTA reached by a gesture on the page rather than its button. */
    fun onCtaTapped(playable: Playable) {
        val content = playable.content
        if (content is StoryContent.Story) {
            viewModel.trackStoryEvent(EventActionName.CTA_CLICK, viewModel.createStoryPlayerProps(content, gesture = GestureType.SWIPE))
        }
        handleCtaClick(playable, BlazePlayerType.STORIES)
    }

    /**
     * Opens a page's CTA: the host's delegate may handle it; otherwise its link opens, and the page
     * stays paused meanwhile.
     */
    fun handleCtaClick(playable: Playable, playerType: BlazePlayerType) {
        val url = playable.cta?.url ?: return
        val type = if (url.startsWith("http://") || url.startsWith("https://")) BlazeCTAActionType.WEB else BlazeCTAActionType.DEEPLINK
        viewModel.setPaused(true)
        val handled = BlazeSDK.playerEntryPointDelegate?.onTriggerCTA(playerType, playable.id, type, url) ?: false
        if (!handled) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            try {
                (activity ?: return).startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                BlazeSDK.globalThrowableCatcher(e, url)
            }
        }
    }

    override fun onDestroy() {
        scope.cancel()
        viewModel.clear()
        super.onDestroy()
    }
}

data class StoryPlayerArgs(val storyId: String?, val pageId: String?)
