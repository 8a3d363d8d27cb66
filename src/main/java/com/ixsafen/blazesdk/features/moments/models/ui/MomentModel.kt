package com.ixsafen.blazesdk.features.moments.models.ui

/** A moment a widget lists. */
data class MomentModel(val id: String)
