package com.ixsafen.blazesdk.style.players

/** How a player fits its video: fixed 9:16 or 16:9 frames, or filling the screen cropped at the centre. */
enum class BlazePlayerDisplayMode { FIXED_RATIO_9_16, RESIZE_ASPECT_FILL_CENTER_CROP, FIXED_RATIO_16_9 }
