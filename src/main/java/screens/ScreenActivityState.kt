/*
 * A screen's activity state, from inactive to on top.
 */
package screens

enum class ScreenActivityState {
    INACTIVE,
    TRANSITIONING_OR_BELOW_TOP,
    ON_TOP,
}
