// Stands in for React Native's DevSupportManagerBase (renamed B_2): the dev-support manager base,
// which shows the developer options menu.
package com.facebook.react.devsupport

open class B_2 {
    /** How many times the developer options menu was opened. */
    var devOptionsShown = 0
        private set

    /** Opens the developer options menu. */
    open fun w() {
        devOptionsShown++
    }
}
