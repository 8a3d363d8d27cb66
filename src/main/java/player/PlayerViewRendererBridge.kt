package player

import android.view.View
import renderer.PlayerRendererBridge

/** Renders the shared player through [playerView], which is moved into the page that shows it. */
class PlayerViewRendererBridge(val playerView: View) : PlayerRendererBridge
