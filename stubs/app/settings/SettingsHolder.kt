// Stands in for the lazy-layout state (renamed in this build) that an item provider wraps.
package app.settings

open class SettingsHolder
