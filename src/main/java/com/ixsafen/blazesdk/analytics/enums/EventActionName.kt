package com.ixsafen.blazesdk.analytics.enums

/** The action an analytics event reports. */
enum class EventActionName {
    VIDEO_START,
    VIDEO_END,
    PLAYBACK_INITIAL_START,
    PLAYBACK_PLAY,
    PLAYBACK_PAUSE,
    FORCED_PLAYBACK_PLAY,
    FORCED_PLAYBACK_PAUSE,
    AUDIO,
    SEEK,
    LIKE,
    UNLIKE,
    SHARE_CLICK,
    CTA_VISIBLE,
    CTA_DISMISSED,
    VIEWING_MODE_TRANSITION,
    APP_CONTINUE,
    APP_PAUSE,
    CTA_CLICK,
    AD_CLICK,
    AD_PLAYBACK_PAUSE,
    AD_PLAYBACK_PLAY,
    INTERACTION_VIEW,
    WIDGET_ITEM_CLICK,
    WIDGET_LOAD,
}
