package screens

/**
 * How a screen of a native stack is presented.
 */
enum class StackPresentation {
    PUSH,
    MODAL,
    TRANSPARENT_MODAL,
    FORM_SHEET,
}
