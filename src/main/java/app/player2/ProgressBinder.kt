/*
 * Fills a view holder's time bar and progress texts, with kind choosing the job. Kind 0 sets the
 * bar's duration and position. When the duration is positive, it also schedules a kind 1 binder
 * through executeByInteractionLevelWithBinding and shows the text; otherwise it hides the text.
 * Every other kind only writes the texts. Both kinds use owner.binding, not the binding passed in.
 */
package app.player2

import android.view.View
import app.binding.PlayerControlsBinding
import app.captions.ReactiveBase
import app.ui.ImageLoaderUtils

internal class ProgressBinder(
    private val owner: VideoPlayerViewHolder,
    private val durationMs: Long,
    private val positionMs: Long,
    private val kind: Int
) : (PlayerControlsBinding) -> Unit {
    override fun invoke(unused: PlayerControlsBinding) {
        when (kind) {
            0 -> with(owner.binding) {
                timeBar.run {
                    setDuration(durationMs)
                    setPosition(positionMs)
                }
                progressText.let { t ->
                    if (durationMs > 0) {
                        // Kind 1 receives the values swapped: its durationMs holds the position.
                        owner.executeByInteractionLevelWithBinding(
                            ProgressBinder(
                                owner,
                                durationMs = positionMs,
                                positionMs = durationMs,
                                kind = 1
                            ),
                            VideoPlayerLambda(2)
                        )
                        t.visibility = View.VISIBLE
                    } else {
                        // INVISIBLE keeps the text's space in the layout, unlike GONE.
                        t.visibility = View.INVISIBLE
                    }
                }
            }
            else -> owner.binding.run {
                val t = progressText
                // After the swap, durationMs holds the position, so this reads "position /
                // duration". The leading left-to-right mark keeps that order in right-to-left
                // layouts.
                t.text = "\u200e${ReactiveBase.formatDuration(ImageLoaderUtils.toSeconds(durationMs).toLong())} / ${ReactiveBase.formatDuration(ImageLoaderUtils.toSeconds(positionMs).toLong())}"
                // positionMs here is the real duration, so durationText shows the total length.
                durationText.text = ReactiveBase.formatDuration(ImageLoaderUtils.toSeconds(positionMs).toLong())
            }
        }
    }
}
