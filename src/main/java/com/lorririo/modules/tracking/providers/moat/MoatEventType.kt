/*
 * Translates the integer event codes carried by each dispatched event into the SDK's ad event
 * types. init turns a code into a case, and moatEvent turns a case into its SDK constant.
 */
package com.lorririo.modules.tracking.providers.moat

import com.ixdenor.analytics.mobile.nine.MoatAdEventType

enum class MoatEventType {
    NINEMoatAdEventComplete,
    NINEMoatAdEventStart,
    NINEMoatAdEventFirstQuartile,
    NINEMoatAdEventMidPoint,
    NINEMoatAdEventThirdQuartile,
    NINEMoatAdEventSkipped,
    NINEMoatAdEventStopped,
    NINEMoatAdEventPaused,
    NINEMoatAdEventPlaying,
    NINEMoatAdEventVolumeChange;

    /**
     * The mapping is one-to-one, and because the when covers every case it needs no else branch.
     */
    val moatEvent: MoatAdEventType
        get() {
            return when (this) {
                NINEMoatAdEventComplete -> MoatAdEventType.AD_EVT_COMPLETE
                NINEMoatAdEventStart -> MoatAdEventType.AD_EVT_START
                NINEMoatAdEventFirstQuartile -> MoatAdEventType.AD_EVT_FIRST_QUARTILE
                NINEMoatAdEventMidPoint -> MoatAdEventType.AD_EVT_MID_POINT
                NINEMoatAdEventThirdQuartile -> MoatAdEventType.AD_EVT_THIRD_QUARTILE
                NINEMoatAdEventSkipped -> MoatAdEventType.AD_EVT_SKIPPED
                NINEMoatAdEventStopped -> MoatAdEventType.AD_EVT_STOPPED
                NINEMoatAdEventPaused -> MoatAdEventType.AD_EVT_PAUSED
                NINEMoatAdEventPlaying -> MoatAdEventType.AD_EVT_PLAYING
                NINEMoatAdEventVolumeChange -> MoatAdEventType.AD_EVT_VOLUME_CHANGE
            }
        }

    companion object {
        /**
         * Codes follow declaration order, so init(n) returns values()[n] for n from 0 to 9. For
         * example, 1 is the start event that Moat uses to begin tracking. Negative or larger codes
         * return null, and Moat then drops the event.
         */
        fun init(rawValue: Int): MoatEventType? {
            return when (rawValue) {
                0 -> NINEMoatAdEventComplete
                1 -> NINEMoatAdEventStart
                2 -> NINEMoatAdEventFirstQuartile
                3 -> NINEMoatAdEventMidPoint
                4 -> NINEMoatAdEventThirdQuartile
                5 -> NINEMoatAdEventSkipped
                6 -> NINEMoatAdEventStopped
                7 -> NINEMoatAdEventPaused
                8 -> NINEMoatAdEventPlaying
                9 -> NINEMoatAdEventVolumeChange
                else -> null
            }
        }
    }
}
