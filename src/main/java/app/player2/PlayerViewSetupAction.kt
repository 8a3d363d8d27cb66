/*
 * Runs one of three view setup jobs chosen by type, each casting the four untyped constructor
 * arguments to the types that branch expects; a mismatch throws ClassCastException. Types 0 and 1
 * style a control button from the player style and the playable's interactive flag, then attach a
 * ControlClickListener bound to the view holder. Any other type finishes a view transition based
 * on the transition mode's current state.
 */
package app.player2

import android.view.View
import android.view.ViewGroup
import app.binding.PlayerControlsBinding
import playable.Playable
import playable.isInteractive
import buttons.setPlayerButtonUi
import app.video.transition.TransitionController as ViewTransition
import com.ixsafen.blazesdk.style.players.videos.BlazeVideosPlayerStyle

class PlayerViewSetupAction(
    private val type: Int,
    private val argument1: Any?,
    private val argument2: Any?,
    private val argument3: Any?,
    private val argument4: Any?,
) : () -> Unit {

    override fun invoke() {
        when (type) {
            // The close button uses the exit style and ControlClickListener kind 0.
            0 -> {
                // Close button
                val binding = argument1 as PlayerControlsBinding
                val style = argument2 as BlazeVideosPlayerStyle
                val playable = argument3 as Playable
                val self = argument4 as VideoPlayerViewHolder

                binding.blazeVideoCloseButton.apply {
                    setPlayerButtonUi(
                        style.buttons.exit,
                        playable.isInteractive,
                    )

                    setOnClickListener(
                        ControlClickListener(self, 0)
                    )
                }
            }

            // The maximize button uses the fullScreen style and ControlClickListener kind 2, not
            // 1.
            1 -> {
                // Maximize button
                val binding = argument1 as PlayerControlsBinding
                val style = argument2 as BlazeVideosPlayerStyle
                val playable = argument3 as Playable
                val self = argument4 as VideoPlayerViewHolder

                binding.blazeVideosMaximizeButton.apply {
                    setPlayerButtonUi(
                        style.buttons.fullScreen,
                        interactive = playable.isInteractive,
                    )

                    setOnClickListener(
                        ControlClickListener(self, 2)
                    )
                }
            }

            else -> {
                // Finishes a view transition according to its phase
                val transition = argument1 as ViewTransition
                // The group may be null, in which case only the alpha and visibility changes below
                // take effect.
                val group = argument2 as ViewGroup?
                val view = argument3 as View
                val targetView = argument4 as View

                // Branching on the enum ordinal ties behavior to declaration order, so reordering
                // that enum's constants changes which branch runs.
                when (transition.modeManager.state.ordinal) {
                    // Ordinal 1 keeps the view: it becomes fully opaque and visible and is drawn
                    // above its siblings.
                    1 -> {
                        view.alpha = 1.0f
                        view.visibility = View.VISIBLE
                        group?.bringChildToFront(view)
                    }

                    // Ordinal 2 drops the view and reveals targetView in its place.
                    2 -> {
                        group?.removeView(view)
                        targetView.visibility = View.VISIBLE
                    }

                    else -> {
                        group?.removeView(view)
                    }
                }
            }
        }
    }
}
