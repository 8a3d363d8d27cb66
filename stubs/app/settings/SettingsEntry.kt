// Stands in for a lazy-layout interval (renamed in this build): an entry whose model gives its key.
package app.settings

class SettingsEntry(@JvmField val model: Model) {
    interface Model {
        fun key(): Any?
    }
}
