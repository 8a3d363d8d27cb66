package screens

/** A screen fragment inside a [ScreenStackView]; only these report lifecycle and transition events. */
open class ScreenStackFragment(screenView: ScreenView) : ScreenFragment(screenView), ScreenStackItem
