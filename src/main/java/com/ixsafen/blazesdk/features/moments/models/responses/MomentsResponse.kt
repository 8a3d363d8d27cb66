package com.ixsafen.blazesdk.features.moments.models.responses

import com.ixsafen.blazesdk.features.moments.models.ui.MomentModel

/** Body of the moments endpoints: the total count and the moments. */
data class MomentsResponse(
    val totalItems: Int? = null,
    val result: List<MomentModel>? = null,
)
