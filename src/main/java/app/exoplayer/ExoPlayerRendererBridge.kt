package app.exoplayer

import android.view.View
import app.renderer.PlayerRendererBridge

/** The one player view the video plays in; it moves to the page being shown. */
class ExoPlayerRendererBridge(val playerView: View) : PlayerRendererBridge
