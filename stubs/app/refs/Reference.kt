// Stands in for Fresco's shared reference (renamed in this build): a counted reference to a value.
package app.refs

interface Reference<T> {
    fun get(): T?
}
