package app.cta

/** How a CTA draws attention once its page has played a second. */
enum class CtaAnimationType { GROW }

data class CtaAnimation(val type: CtaAnimationType?, val animateUpIcon: Boolean = false)
