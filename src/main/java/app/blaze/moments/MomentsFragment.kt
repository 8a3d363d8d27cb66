package app.blaze.moments

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewModelScope
import app.blaze.databinding.PlayerBinding
import app.blaze.dispatch.PlayerViewModel
import app.blaze.dispatch.PlayerAnalyticsHelper
import app.player.openCta
import app.share.invokeShareChooser
import com.ixsafen.blazesdk.analytics.enums.EventActionName
import com.ixsafen.blazesdk.delegates.models.BlazePlayerType
import com.ixsafen.blazesdk.players.models.CloseReason
import com.ixsafen.blazesdk.players.models.ExitReason
import com.ixsafen.blazesdk.features.shared.models.ui_shared.BlazeLinkActionHandleType
import com.ixsafen.blazesdk.shared.BlazeSDK
import com.ixsafen.blazesdk.style.players.moments.BlazeMomentsPlayerStyle
import com.ixsafen.blazesdk.style.shared.models.BlazePlayerCustomActionButtonParams
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import playback.PlayButtonState
import playback.Playable
import player.PlayerViewRendererBridge
import recyclerutils.awaitLayout

/**
 * The moments player page: a vertical pager of moments whose pages follow the view model's state
 * while the page is started.
 */
class MomentsFragment : BlazePlayerFragment(), MomentsItemListener, app.player.PlayerController {
    override val viewModel = PlayerViewModel()

    lateinit var binding: PlayerBinding

    internal var adapter: MomentsAdapter? = null
        private set

    var playerStyle: BlazeMomentsPlayerStyle? = null

    val lifecycleOwner: LifecycleOwner get() = this

    private val scope = MainScope()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = PlayerBinding.inflate(inflater, container, false)
        panelHost = binding
        adapter = MomentsAdapter(this, playerStyle, null, scope).also { binding.pager.adapter = it }
        binding.pager.registerOnPageChangeCallback(MomentsPageChangeCallback(this))
        binding.blazeMomentsCloseButton.setOnClickListener(ControlClickListener(this, 0))
        binding.blazeMomentsMuteButton.setOnClickListener(ControlClickListener(this, 1))
        launchInScope {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.isMutedLiveData.collectLatest { binding.blazeMomentsMuteButton.isSelected = it }
            }
        }
        launchInScope {
            viewModel.loadInitialData()
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.momentItems.collectLatest { if (it.isNotEmpty()) submitMoments(it) }
            }
        }
        launchInScope { StartedStateLauncher(this).launch() }
        launchInScope { StartedFlowLauncher(this).launch() }
        launchInScope { StartedTextLauncher(this).launch() }
        launchInScope { LifecycleFlowCollector(this).launch() }
        launchInScope { StartedBlockLauncher(this).launch() }
        launchInScope {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.isPlayingState.collectLatest { QueryUpdater(this@MomentsFragment, PlayButtonState(isVisible = !it, isPlaying = it)).launch() }
            }
        }
        launchInScope {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.progressState.collectLatest { RangeUpdater(this@MomentsFragment).update(it) }
            }
        }
        return binding.root
    }

    /** True once the pager and its adapter are set up. */
    fun isViewReady(): Boolean = this::binding.isInitialized && adapter != null

    suspend fun repeatOnLifecycle(state: Lifecycle.State, block: suspend CoroutineScope.() -> Unit) =
        lifecycle.repeatOnLifecycle(state, block)

    fun launchInScope(block: suspend () -> Unit): Job = scope.launch { block() }

    /** Set once the pager has shown its first page. */
    var isViewPagerReady = false

    /** Shows the moments in the pager, first at the view model's initial position. */
    fun submitMoments(items: List<Playable>) {
        viewModel.pages = items
        adapter?.submitList(items)
        if (!isViewPagerReady && items.isNotEmpty()) {
            binding.pager.setCurrentItem(viewModel.initialPosition, false)
            isViewPagerReady = true
        }
    }

    /** The surface the view model's player shows its video on; the page shown holds it. */
    val playerRendererBridge by lazy { PlayerViewRendererBridge(TextureView(binding.root.context)) }

    /** The UI is to be prepared for [playable]: the pager moves to its page, which takes the player's view. */
    fun handlePlayable(playable: Playable) {
        val index = adapter?.currentList?.indexOfFirst { it.id == playable.id } ?: -1
        if (index >= 0) {
            binding.pager.setCurrentItem(index, false)
            launchInScope { adapter?.bindPlayerState(playerRendererBridge, index) }
        }
    }

    /** Only the active player shows its pages. */
    fun applyVisibility(isActivePlayer: Boolean) {
        binding.root.visibility = if (isActivePlayer) View.VISIBLE else View.INVISIBLE
    }

    fun dismissPlayer(reason: CloseReason) = dismiss(reason)

    override fun bindPlayable(playable: Playable) = handlePlayable(playable)

    /** A moment's CTA was tapped: it opens. */
    override fun play(playable: Playable, playerType: BlazePlayerType) { context?.openCta(playable, playerType) }

    /** A link in a moment's text was tapped: the app is told, and unless it handles the link itself, it opens. */
    fun openLink(playerType: BlazePlayerType, link: String) {
        val handling = BlazeSDK.playerEntryPointDelegate?.onTriggerPlayerBodyTextLink(playerType, viewModel.currentVideoId(), link)
        if (handling == BlazeLinkActionHandleType.CUSTOM) return
        try {
            activity?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        } catch (e: ActivityNotFoundException) {
            BlazeSDK.globalThrowableCatcher(e, link)
        }
    }

    /** A moment's share button was tapped: SHARE_CLICK goes out and the share chooser opens on its link. */
    fun shareMoment(playable: Playable) {
        val link = playable.moment?.shareUrl ?: return
        PlayerAnalyticsHelper.post(viewModel, EventActionName.SHARE_CLICK)
        // momentId is sent in its string form, and the link is repeated under "link text".
        invokeShareChooser(link, mapOf("momentId" to playable.id, "link text" to link))
    }

    /** A custom action button of the current moment was tapped: the app is told. */
    fun handleCustomAction(params: BlazePlayerCustomActionButtonParams, playerType: BlazePlayerType) {
        BlazeSDK.playerEntryPointDelegate?.onTriggerCustomActionButton(playerType, viewModel.currentVideoId(), params)
    }

    /** Moves the pager [delta] pages on. */
    fun navigate(delta: Int) = binding.pager.setCurrentItem(binding.pager.currentItem + delta, true)

    /** True while the page's views show the player. */
    fun isAttachedToPlayer(): Boolean = isViewReady()

    /** The pages' media can no longer play: the player closes. */
    fun onAssetsExpired(@Suppress("UNUSED_PARAMETER") reason: ExitReason) {
        activity?.finish()
    }

    override fun onDestroy() {
        scope.cancel()
        viewModel.applyPlaying(false)
        viewModel.viewModelScope.cancel()
        super.onDestroy()
    }

    companion object {
        const val REQUEST_CODE = 1001

        /** Once the pager is laid out, moves it to [playable]'s page; with none it stays where it is. */
        @JvmStatic
        suspend fun loadItems(fragment: MomentsFragment, playable: Playable?) {
            fragment.binding.pager.awaitLayout()
            playable?.let(fragment::handlePlayable)
        }
    }
}
