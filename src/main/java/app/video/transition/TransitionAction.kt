/*
 * Packs several unrelated callbacks into one callable object: the int type picks a branch when it
 * is invoked, and three untyped slots hold that branch's arguments, cast to the types it expects.
 * The first constructor always builds type 1, which makes a view opaque and then runs two
 * dispatchers in order. Type 2 sets up an inline player view, and type 0 removes a view from its
 * layout. Every other type styles and lays out a video holder's CTA button. Callers must fill the
 * slots with matching types, or invoking the object throws ClassCastException.
 */
package app.video.transition

import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import app.color.ColorUtils
import app.styling.applyCtaStyle
import app.player2.VideoPlayerViewHolder as VideoViewHolder
import app.ui.clicks.ClickListener
import playables.Playable
import app.widget.ActionDispatcher
import com.ixsafen.blazesdk.features.videos.inline.BlazeVideosInlinePlayer
import com.ixsafen.blazesdk.features.videos.models.args.ResolvedVideosPlayerArgs
import com.ixsafen.blazesdk.style.players.videos.BlazeVideosPlayerCtaIconStyle
import com.ixsafen.blazesdk.style.players.videos.BlazeVideosPlayerStyle

/**
 * Shared callback; [type] selects which action runs on [invoke].
 */
class TransitionAction : () -> Unit {
    /**
     * Only 0, 1 and 2 have their own branches; any other value falls through to the CTA styling
     * branch.
     */
    private val type: Int
    private val obj1: Any?
    private val obj2: Any?
    private val obj3: Any?

    constructor(revealCardView: View, removeRevealCallback: ActionDispatcher, onComplete: ActionDispatcher) {
        type = 1
        this.obj1 = revealCardView
        this.obj2 = removeRevealCallback
        this.obj3 = onComplete
    }

    /**
     * The parameter order differs from the field order. For example, TransitionAction(controller,
     * 0, layout, view) stores the view in obj1 and the layout in obj3.
     */
    constructor(obj2: Any?, type: Int, obj3: Any?, obj1: Any?) {
        this.type = type
        this.obj2 = obj2
        this.obj3 = obj3
        this.obj1 = obj1
    }

    override fun invoke() {
        when (type) {
            1 -> {
                obj1 as View
                // Opacity is set before the dispatchers run, so the view ends fully visible even
                // when its fade was cut short or skipped.
                obj1.alpha = 1f
                (obj2 as ActionDispatcher).invoke()
                (obj3 as ActionDispatcher).invoke()
            }
            2 -> {
                BlazeVideosInlinePlayer.setupPlayerView(
                    obj2 as BlazeVideosInlinePlayer,
                    obj3 as ResolvedVideosPlayerArgs,
                    obj1 as View
                )
            }
            0 -> {
                val layoutToRemove: View = obj1 as View
                val transitionController = obj2 as TransitionController
                // The nullable cast accepts a missing layout, and the check below then leaves the
                // view in place.
                val revealedLayout: ViewGroup? = obj3 as ViewGroup?
                if (transitionController.modeManager.state == PlayerMode.PLAYER && revealedLayout != null) {
                    revealedLayout.removeView(layoutToRemove)
                }
            }
            else -> {
                val videoViewHolder = obj1 as VideoViewHolder
                val currentPlayerStyle = obj2 as BlazeVideosPlayerStyle
                val item = obj3 as Playable

                VideoViewHolder.soundEnabled
                val cta = currentPlayerStyle.cta
                val ctaModel = item.cta
                // A CTA counts as present only when its model is non-null and the helper call
                // returns true; this later decides whether the button is VISIBLE or GONE.
                val hasCta = ctaModel != null && com.bumptech.glide.c_2.e(ctaModel)
                val binding = videoViewHolder.binding
                val ctaButton = binding.ctaButton
                ctaButton.setText(ctaModel?.text)
                ctaButton.setTextSize(cta.textSize)
                ctaButton.setTypefaceFromResource(cta.fontResId)
                ctaButton.setRadius(currentPlayerStyle.cta.cornerRadius.toPx)
                if (ctaModel != null) {
                    ctaButton.applyCtaStyle(ctaModel)
                }

                val icon = currentPlayerStyle.cta.icon
                if (icon != null) {
                    // Only START positioning attaches an icon, so other positions leave the button
                    // without an icon from this code.
                    when (icon.iconPositioning) {
                        BlazeVideosPlayerCtaIconStyle.BlazeIconPositioning.START -> {
                            ctaButton.setDrawableStart(icon.iconResId)
                            val iconTint = icon.iconTint
                            // An explicit style tint wins; otherwise the CTA text color is tried,
                            // and a null or failing parse leaves the icon untinted.
                            if (iconTint != null) {
                                ctaButton.setDrawableStartTintColor(iconTint)
                            } else if (ctaModel != null) {
                                // Fall back to the CTA text color for the icon tint
                                try {
                                    val color = ColorUtils.rgbaToColorInt(ctaModel.textColor)
                                    if (color != null) {
                                        ctaButton.setDrawableStartTintColor(color)
                                    }
                                } catch (e: Exception) {
                                    Log.e("Color exception - text, ", ctaModel.textColor.toString())
                                }
                            }
                        }
                        else -> {}
                    }
                }

                ctaButton.setOnClickListener(ClickListener(6, videoViewHolder, item))

                // Size the CTA button and show it only when the item has a CTA to display
                val constraintSet = ConstraintSet()
                val rootLayout = binding.rootLayout
                // Cloning copies the layout's current constraints, so only the CTA button's size,
                // end anchor and visibility change when they are applied.
                constraintSet.clone(rootLayout)
                constraintSet.constrainHeight(ctaButton.id, currentPlayerStyle.cta.height.toPx)
                val width = currentPlayerStyle.cta.width
                if (width != null) {
                    constraintSet.constrainWidth(ctaButton.id, width.toPx)
                } else {
                    // With no configured width, the button sizes to its content.
                    constraintSet.constrainWidth(ctaButton.id, ConstraintSet.WRAP_CONTENT)
                }
                rootLayout.id
                constraintSet.clear(ctaButton.id, ConstraintSet.END)
                constraintSet.setVisibility(ctaButton.id, if (hasCta) View.VISIBLE else View.GONE)
                // The edited constraints take effect only here; until then the button keeps its
                // old size and visibility.
                constraintSet.applyTo(rootLayout)
            }
        }
    }
}
