// Stands in for Media3's Player.Listener (renamed): the player callbacks the listener set fans out.
package app.graphics

import androidx.media3.common.Metadata
import app.text.CueBatch

interface RenderVisitor {
    fun onSettingsChanged(settings: PlaybackSettings) {}

    fun onViewHolderChanged(holder: VideoViewHolder) {}

    fun onCues(cues: CueBatch) {}

    fun onMetadata(metadata: Metadata) {}
}
