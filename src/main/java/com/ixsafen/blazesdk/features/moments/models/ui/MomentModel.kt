package com.ixsafen.blazesdk.features.moments.models.ui

import widget.models.Widgetable

/** A moment: its texts, its likes and the link it is shared by. */
data class MomentModel(
    override val id: String,
    override val title: String? = null,
    val subtitle: String? = null,
    val description: String? = null,
    var isLiked: Boolean = false,
    var likesCount: Int = 0,
    val shareUrl: String? = null,
) : Widgetable {
    /** It carries no entities for per-item style mappings to match. */
    override val entries: Map<String, String> get() = emptyMap()

    override fun hasSameContent(other: Widgetable) = other == this
}
