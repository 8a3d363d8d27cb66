package app.buttons

import android.view.View
import android.widget.ImageView
import app.stories.model.AvailabilityState
import app.stories.model.StoryContent
import app.ui.ButtonVisibilityMode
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
