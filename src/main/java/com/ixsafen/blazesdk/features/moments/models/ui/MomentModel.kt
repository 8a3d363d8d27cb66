package com.ixsafen.blazesdk.features.moments.models.ui

import com.ixsafen.blazesdk.features.videos.models.ui.VideoModel
import playables.Playable
import playables.PlayableContent
import widget.models.Widgetable

/** A moment a widget lists and the moments player shows. */
data class MomentModel(override val id: String, override val title: String? = null) : Widgetable {
    /** It carries no entities for per-item style mappings to match. */
    override val entries: Map<String, String> get() = emptyMap()

    override fun hasSameContent(other: Widgetable) = other == this

    /** The moment as a page of the moments player: its video. */
    fun toPlayable() = Playable(id, PlayableContent.Video(VideoModel(id, title)))
}
