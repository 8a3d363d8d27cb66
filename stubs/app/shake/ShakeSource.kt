// Stands in for a renamed event sink (event code and payload).
package app.shake

interface ShakeSource {
    fun onEvent(event: Int, o: Any?)
}
