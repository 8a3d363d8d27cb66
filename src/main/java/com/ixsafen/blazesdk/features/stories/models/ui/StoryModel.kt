package com.ixsafen.blazesdk.features.stories.models.ui

/** A story a widget lists. */
data class StoryModel(val id: String)
