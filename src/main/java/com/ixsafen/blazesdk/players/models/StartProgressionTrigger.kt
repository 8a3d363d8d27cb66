package com.ixsafen.blazesdk.players.models

/** Why a video's viewing session started. */
sealed interface StartProgressionTrigger

object NewContentStart : StartProgressionTrigger

object UserSkipStart : StartProgressionTrigger

object AppForegroundStart : StartProgressionTrigger

/** The start trigger as reported in analytics; null when none is known. */
fun toEventStartTrigger(trigger: StartProgressionTrigger?): String? = when (trigger) {
    NewContentStart -> "new_content"
    UserSkipStart -> "user_skip"
    AppForegroundStart -> "app_foreground"
    null -> null
}
