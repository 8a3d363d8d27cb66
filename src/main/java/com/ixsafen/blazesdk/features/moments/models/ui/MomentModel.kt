package com.ixsafen.blazesdk.features.moments.models.ui

import com.ixsafen.blazesdk.features.videos.models.ui.VideoModel
import playables.Playable
import playables.PlayableContent
import playables.PlayableCta
import widget.models.Widgetable

/** A moment a widget lists and the moments player shows: its texts, its CTA, its likes, the link it is shared by and its thumbnail. */
data class MomentModel(
    override val id: String,
    override val title: String? = null,
    val subtitle: String? = null,
    val description: String? = null,
    val cta: PlayableCta? = null,
    var isLiked: Boolean = false,
    var likesCount: Int = 0,
    val shareUrl: String? = null,
    /** The moment's video length in seconds, when the server gives it. */
    val duration: Double? = null,
    override val thumbnail: String? = null,
) : Widgetable {
    /** It carries no entities for per-item style mappings to match. */
    override val entries: Map<String, String> get() = emptyMap()

    override fun hasSameContent(other: Widgetable) = other == this

    /** The moment as a page of the moments player: its video, its CTA and the moment itself. */
    fun toPlayable() = Playable(id, PlayableContent.Video(VideoModel(id, title, duration)), cta = cta, moment = this)
}
