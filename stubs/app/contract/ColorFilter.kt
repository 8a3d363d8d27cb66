// Stands in for Compose UI graphics' ColorFilter (renamed app.contract.ColorFilter).
package app.contract

open class ColorFilter
