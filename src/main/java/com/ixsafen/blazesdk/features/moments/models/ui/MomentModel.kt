package com.ixsafen.blazesdk.features.moments.models.ui

import widget.models.Widgetable

/** A moment a widget lists. */
data class MomentModel(override val id: String) : Widgetable {
    /** It carries no entities for per-item style mappings to match. */
    override val entries: Map<String, String> get() = emptyMap()

    override fun hasSameContent(other: Widgetable) = other == this
}
