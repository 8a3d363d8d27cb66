package app.stories.player

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.stories.StoriesViewModel
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.ixsafen.blazesdk.databinding.StoriesBinding
import com.ixsafen.blazesdk.players.models.DismissTrigger
import com.ixsafen.blazesdk.players.models.NavigationTrigger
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

    private val scope = MainScope()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = StoriesBinding.inflate(inflater, container, false)
        binding.blazeStoriesViewPager.registerOnPageChangeCallback(PageChangeListener(this))
        BottomSheetBehavior.from(binding.root).addBottomSheetCallback(BottomSheetStateListener(this))
        launchOnLifecycle { StartedSecondaryLauncher(this).invoke() }
        return binding.root
    }

    /** Runs [block] each time the screen is at least [state], cancelling it when it drops below. */
    suspend fun repeatOnLifecycle(state: Lifecycle.State, block: suspend CoroutineScope.() -> Unit) =
        lifecycle.repeatOnLifecycle(state, block)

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

    override fun onDestroy() {
        scope.cancel()
        viewModel.clear()
        super.onDestroy()
    }
}
