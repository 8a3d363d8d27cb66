package buttons

import android.view.View
import android.widget.ImageView
import app.ui.ButtonVisibilityMode
import com.ixsafen.blazesdk.style.players.IPlayerItemButtonStyle
import styling.applyCustomImageStates

/**
 * Styles a player button from [themeProvider]: size, tint, scaling and custom art. It shows when
 * the style makes it visible and, on content the user cannot interact with (ads), when the style
 * keeps it for ads; otherwise it hides as [visibilityModeOnChange] says. A disabled button is
 * dimmed and takes no clicks.
 */
fun ImageView.setPlayerButtonUi(
    themeProvider: IPlayerItemButtonStyle?,
    interactive: Boolean,
    isDisabled: Boolean = false,
    visibilityModeOnChange: ButtonVisibilityMode = ButtonVisibilityMode.GONE,
) {
    val style = themeProvider ?: return
    layoutParams?.let {
        it.width = style.width.toPx
        it.height = style.height.toPx
        layoutParams = it
    }
    scaleType = style.scaleType
    setColorFilter(style.color)
    applyCustomImageStates(style.customImage)
    isEnabled = !isDisabled
    alpha = if (isDisabled) 0.5f else 1f
    visibility = when {
        style.isVisible && (interactive || style.isVisibleForAds) -> View.VISIBLE
        visibilityModeOnChange == ButtonVisibilityMode.HIDE -> View.INVISIBLE
        else -> View.GONE
    }
}
