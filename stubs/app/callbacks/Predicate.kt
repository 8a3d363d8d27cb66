// Stands in for a query library's Predicate (renamed in this build).
package app.callbacks

interface Predicate<T> {
    fun test(column: T): Boolean
}
