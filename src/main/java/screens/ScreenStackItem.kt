package screens

/** A fragment wrapper kept by a [ScreenStackView]. */
interface ScreenStackItem : ScreenFragmentWrapper
