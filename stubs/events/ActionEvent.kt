// Stands in for an action event of the animation/handler framework the style mapper listens to
// (renamed): a named action.
package events

open class ActionEvent(val name: String)
