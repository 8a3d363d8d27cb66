// Stands in for Media3's ListenerSet.Event (renamed): one event delivered to each listener of a set.
package app.graphics

interface RenderListener {
    fun invoke(listener: Any)
}
