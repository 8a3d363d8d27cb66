/*
 * Appear and disappear stages of a screen, before and after.
 */
package screens

enum class ScreenLifecycleEvent {
    WILL_APPEAR,
    DID_APPEAR,
    WILL_DISAPPEAR,
    DID_DISAPPEAR,
}
