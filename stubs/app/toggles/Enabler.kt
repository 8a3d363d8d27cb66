// Stands in for a renamed feature switch.
package app.toggles

interface Enabler {
    fun isEnabled(): Boolean
}
