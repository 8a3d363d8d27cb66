/*
 * Turns a tap on one player control into an action on the VideosPlayerView behind the view holder,
 * chosen by the integer code fixed at construction. Each tap first animates and vibrates the
 * tapped view, then casts owner.listener to VideosPlayerView; if that cast fails, it throws
 * outside every try block. Codes 0 to 5 catch any Throwable in their work and pass it to
 * BlazeSDK.globalThrowableCatcher. The sound-toggle and reload branches have no such guard.
 */
package app.player2

import android.view.View
import app.player3.VideoPlayerViewModel
import app.player3.VideoPlayerViewModel.OverlayCommand
import app.player3.prepareForSkip
import app.ui.ImageLoaderUtils
import com.ixsafen.blazesdk.features.videos.players.ui.VideosPlayerView
import com.ixsafen.blazesdk.players.models.EndProgressionTrigger
import com.ixsafen.blazesdk.shared.BlazeSDK

internal class ControlClickListener(
    private val owner: VideoPlayerViewHolder,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        ImageLoaderUtils.animateAndVibrate(v)
        // Inside this block, viewModel, binding and the other unqualified calls resolve against
        // the VideosPlayerView.
        with(owner.listener as VideosPlayerView) {
            when (action) {
                0 -> try {
                    notifyControl(EndProgressionTrigger.CLOSE_BUTTON)
                } catch (e: Throwable) {
                    BlazeSDK.globalThrowableCatcher(e, null)
                }
                // The share button's action.
                3 -> try {
                    (viewModel as VideoPlayerViewModel).shareVideo()
                } catch (e: Throwable) {
                    BlazeSDK.globalThrowableCatcher(e, null)
                }
                // Both skip codes run the same steps: prepare the view model, show the overlay,
                // record the end trigger, then move the pager. The trigger is written before the
                // page changes, so it is already set when the page move happens; for example, page
                // 3 goes to 2 here and to 4 under code 4.
                1 -> try {
                    val vm = viewModel as VideoPlayerViewModel
                    vm.prepareForSkip()
                    vm.postOverlayCommand(OverlayCommand.ShowOverlay(true))
                    vm.playerConfig?.endProgressionTrigger = EndProgressionTrigger.USER_SKIP_PREVIOUS
                    // Passing false jumps to the page without a smooth scroll.
                    binding.pager.setCurrentItem(binding.pager.currentItem - 1, false)
                } catch (e: Throwable) {
                    BlazeSDK.globalThrowableCatcher(e, null)
                }
                4 -> try {
                    val vm = viewModel as VideoPlayerViewModel
                    vm.prepareForSkip()
                    vm.postOverlayCommand(OverlayCommand.ShowOverlay(true))
                    vm.playerConfig?.endProgressionTrigger = EndProgressionTrigger.USER_SKIP_NEXT
                    binding.pager.setCurrentItem(binding.pager.currentItem + 1, false)
                } catch (e: Throwable) {
                    BlazeSDK.globalThrowableCatcher(e, null)
                }
                5 -> try {
                    (viewModel as VideoPlayerViewModel).postOverlayCommand(
                        OverlayCommand.ShowOverlay(true)
                    )
                } catch (e: Throwable) {
                    BlazeSDK.globalThrowableCatcher(e, null)
                }
                2 -> try {
                    showPlaybackOptions()
                } catch (e: Throwable) {
                    BlazeSDK.globalThrowableCatcher(e, null)
                }
                // Codes 7 and 8 both flip the sound setting, reading the current value from
                // VideoPlayerViewHolder's static soundEnabled flag.
                7, 8 -> setSoundEnabled(!VideoPlayerViewHolder.soundEnabled)
                // Code 6 and any code not listed above reload the player.
                6 -> reloadPlayer()
                else -> reloadPlayer()
            }
        }
    }
}
