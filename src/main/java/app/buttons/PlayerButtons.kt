package app.buttons

import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import app.stories.model.AvailabilityState
import app.stories.model.StoryContent
import app.ui.ButtonVisibilityMode
import com.ixsafen.blazesdk.style.players.BlazePlayerButtonCustomImageStates
import com.ixsafen.blazesdk.style.players.IPlayerItemButtonStyle

private fun StoryContent?.isAd(): Boolean = this is StoryContent.AdLoaded || this is StoryContent.AdCompleted

/**
 * Styles a player button: shown when its style, [isVisible] and (on ad pages) the style's ad
 * visibility allow it; otherwise taken away as [mode] says.
 */
fun ImageView.setPlayerButtonUi(
    style: IPlayerItemButtonStyle,
    isVisible: Boolean = true,
    content: StoryContent?,
    mode: ButtonVisibilityMode = ButtonVisibilityMode.HIDE,
) {
    val shown = style.isVisible && isVisible && (!content.isAd() || style.isVisibleForAds)
    visibility = when {
        shown -> View.VISIBLE
        mode == ButtonVisibilityMode.GONE -> View.GONE
        else -> View.INVISIBLE
    }
    layoutParams?.let {
        it.width = style.width.toPx
        it.height = style.height.toPx
        layoutParams = it
    }
    scaleType = style.scaleType
    imageTintList = if (style.customImage == null) ColorStateList.valueOf(style.color) else null
    setCustomImage(style.customImage)
}

/** Shows the button's own art for its selected state, when it has any. */
fun ImageView.setCustomImage(customImage: BlazePlayerButtonCustomImageStates?) {
    customImage ?: return
    setImageResource(if (isSelected) customImage.selectedImageResId ?: customImage.unselectedImageResId else customImage.unselectedImageResId)
}

/** The exit button also stays when the page is unavailable, so the user can always leave. */
fun ImageView.setExitButtonUi(
    style: IPlayerItemButtonStyle,
    availability: AvailabilityState,
    content: StoryContent?,
    mode: ButtonVisibilityMode,
) {
    setPlayerButtonUi(style, true, content, mode)
    if (availability == AvailabilityState.UNAVAILABLE) visibility = View.VISIBLE
}
