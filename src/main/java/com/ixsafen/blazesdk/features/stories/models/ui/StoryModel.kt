package com.ixsafen.blazesdk.features.stories.models.ui

import widget.models.Widgetable

/** A story a widget lists: its id, title and thumbnail address. */
data class StoryModel(override val id: String, override val title: String? = null, override val thumbnail: String? = null) : Widgetable {
    /** It carries no entities for per-item style mappings to match. */
    override val entries: Map<String, String> get() = emptyMap()

    override fun hasSameContent(other: Widgetable) = other == this
}
