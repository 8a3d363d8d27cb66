// Stands in for a renamed plugin host contract: plugins are started, reset and shut down.
package app.plugins

interface Plugin {
    fun onStart()
}

interface Lifecycle {
    fun onReset()

    fun shutdown()
}
