package com.ixsafen.blazesdk.widgets.models

/** Widget insets in dp as the server sends them; a missing side is null. */
data class InsetsRemoteDto(val start: Int?, val top: Int?, val end: Int?, val bottom: Int?)
