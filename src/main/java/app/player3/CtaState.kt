package app.player3

/** Where the CTA of the current video stands. */
enum class CtaState {
    CTA_HIDDEN,
    CTA_VISIBLE,
    CTA_SCHEDULED_TO_DISMISS,
    CTA_DISMISSED
}
