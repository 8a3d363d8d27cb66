// Stands in for a list listener of a library (renamed): told of items added to or removed from a list.
package bindings

interface Binding {
    fun onItemsAdded(timeline: MutableList<out Any?>)
    fun onItemsRemoved(timeline: MutableList<out Any?>)
}
