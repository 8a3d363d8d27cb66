package app.buttons

import android.view.View
import android.widget.ImageView
import app.stories.model.AvailabilityState
import app.stories.model.StoryContent
import app.ui.ButtonVisibilityMode
import playables.PlayableContent
import com.ixsafen.blazesdk.style.players.IPlayerItemButtonStyle
import buttons.setPlayerButtonUi as styleButton

private fun StoryContent?.isAd(): Boolean = this is StoryContent.AdLoaded || this is StoryContent.AdCompleted

/**
 * Styles a story page's button with the player button styler; ad pages count as content the user
 * cannot interact with. A button the page does not offer ([isVisible] false) goes away as [mode] says.
 */
fun ImageView.setPlayerButtonUi(
    style: IPlayerItemButtonStyle,
    isVisible: Boolean = true,
    content: StoryContent?,
    mode: ButtonVisibilityMode = ButtonVisibilityMode.GONE,
) {
    styleButton(style, interactive = !content.isAd(), visibilityModeOnChange = mode)
    if (!isVisible) visibility = if (mode == ButtonVisibilityMode.GONE) View.GONE else View.INVISIBLE
}

/** Styles a moments page's button; ad pages count as content the user cannot interact with. */
fun ImageView.setPlayerButtonUi(
    style: IPlayerItemButtonStyle,
    isVisible: Boolean = true,
    playableType: PlayableContent,
    hiddenVisibility: ButtonVisibilityMode = ButtonVisibilityMode.GONE,
) {
    styleButton(style, interactive = playableType !is PlayableContent.Ad, visibilityModeOnChange = hiddenVisibility)
    if (!isVisible) visibility = if (hiddenVisibility == ButtonVisibilityMode.GONE) View.GONE else View.INVISIBLE
}

/** A page's item view shows when its style shows it, on an ad page only when the style keeps it for ads. */
fun View.setPlayableItemViewVisibility(isVisible: Boolean, isVisibleForAds: Boolean, isAd: Boolean) {
    visibility = if (isVisible && (!isAd || isVisibleForAds)) View.VISIBLE else View.GONE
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
