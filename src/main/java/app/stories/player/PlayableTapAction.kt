/*
 * Handles a tap on a story playable. Mode 0 checks through the holder that the playable is still
 * the current story, then runs a mode-1 copy, which fires the CTA when it qualifies.
 */
package app.stories.player

import app.ui.triggerHapticFeedback
import com.bumptech.glide.c_2
import app.stories.model.Playable

class PlayableTapAction private constructor(
    val mode: Int,
    val playable: Playable,
    val host: StoryPlayerViewHolder,
    val owner: StoriesPlayerBase
) : () -> Unit {
    /**
     * The public constructors differ only in argument order: (host, playable, owner) gives mode 0,
     * and (playable, host, owner) gives mode 1.
     */
    constructor(host: StoryPlayerViewHolder, playable: Playable, owner: StoriesPlayerBase) : this(
        0, playable, host, owner
    )

    constructor(playable: Playable, host: StoryPlayerViewHolder, owner: StoriesPlayerBase) : this(
        1, playable, host, owner
    )

    override fun invoke() {
        when (mode) {
            0 -> {
                // Runs the mode-1 action only while the playable is still the holder's current story.
                host.runIfCurrentStory(
                    playable, PlayableTapAction(
                        playable, host, owner
                    )
                )
            }

            else -> {
                val cta = playable.cta
                // The CTA must be non-null and pass both c_2.e and c_2.d; owner must be a
                // StoriesFragment or the cast throws.
                if (cta != null && c_2.e(cta) && c_2.d(playable.cta)) {
                    host.binding.root.context.triggerHapticFeedback()
                    (owner as StoriesFragment).onCtaTapped(playable)
                }
            }
        }
    }
}
